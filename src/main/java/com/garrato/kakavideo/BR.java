/*
 * Data binding variable ids; 0 stands for all variables.
 */
package com.garrato.kakavideo;

public class BR {
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int viewModel = 2;
}

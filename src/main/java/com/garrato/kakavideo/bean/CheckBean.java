package com.garrato.kakavideo.bean;

import java.io.Serializable;

/**
 * /app/setting: the app's settings (the code reads none of its fields).
 */
public class CheckBean implements Serializable {
}

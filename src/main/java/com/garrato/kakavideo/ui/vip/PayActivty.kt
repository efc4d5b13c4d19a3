/*
 * Hosts a simple purchase screen. It inflates activity_pay, gets a BillingViewModel scoped to this
 * activity and registers a PurchaseObserver built from this activity and the textView. Each of the
 * two buttons gets a PayButtonListener holding this activity, told apart by kind 0 for button1 and
 * 1 for button.
 */
package com.garrato.kakavideo.ui.vip

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.billing.BillingViewModel
import app.vip.ui.PurchaseObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import billing.db.AugmentedSkuDetails
import com.garrato.kakavideo.R
import unnamed.PayButtonListener

class PayActivty : AppCompatActivity() {
    lateinit var viewModel: BillingViewModel
    /**
     * These are public Java fields, and nothing in this class sets or reads them.
     */
    @JvmField
    val TAG = "MainActivity"
    @JvmField
    var selectedSku: AugmentedSkuDetails? = null
    @JvmField
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        val textView = findViewById<TextView>(R.id.textView)
        val queryButton = findViewById<Button>(R.id.button1)
        queryButton.setOnClickListener(PayButtonListener(0,this))
        // ViewModelProvider(this) scopes the BillingViewModel to this activity, so the same
        // instance survives configuration changes for as long as the activity does.
        viewModel = ViewModelProvider(this).get(
            BillingViewModel::class.java
        )

        viewModel.observe(this,
            PurchaseObserver(
                this ,
                textView
            )
        )


        val purchaseButton = findViewById<Button>(R.id.button)
        purchaseButton.setOnClickListener(PayButtonListener(1,this))

    }



    }

package com.garrato.kakavideo.ui.vip

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.billing.BillingViewModel
import app.vip.ui.PurchaseObserver
import billing.db.SkuDetails
import com.garrato.kakavideo.R
import e.b.k.i_2
import e.q.d0

class PayActivty : i_2() {
    private lateinit var viewModel: BillingViewModel
    private val TAG = "MainActivity"
    private var selectedSku: SkuDetails? = null
    private  var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        val textView = findViewById<TextView>(R.id.textView)
        val button1 = findViewById<Button>(R.id.button1)
        button1.setOnClickListener(PayButtonListener(0,this))
        viewModel = d0(this).a(
            BillingViewModel::class.java
        )

        viewModel.c(this,
            PurchaseObserver(
                this ,
                textView
            )
        )


        val button = findViewById<Button>(R.id.button)
        button.setOnClickListener(PayButtonListener(1,this))

    }



    }

package com.garrato.kakavideo.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrato.kakavideo.R

/**
 * Shown once, on the first start; leads on to the main screen.
 */
class GuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        findViewById<android.view.View>(R.id.start).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            // Finished so that Back on the main screen does not return to the guide.
            finish()
        }
    }
}

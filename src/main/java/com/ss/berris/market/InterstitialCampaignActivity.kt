package com.ss.berris.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hack.launcher.beth.R
import com.ss.berris.launcher.ShareHelper
import com.ss.berris.views.RobotoTextView
import com.ss.common.base.BaseActivity
import com.ss.common.base.SystemBars

import indi.shinado.piping.config.InternalConfigs

class InterstitialCampaignActivity : BaseActivity() {

    private var campaign: Campaign? = null
    private var source = ""

    private fun report(key: String) {
        // report is also reached before the null check in onCreate could fail, so a missing
        // campaign is logged under the id "error".
        CampaignThemeHelper.actions.logCampaignEvent(this, campaign?.id ?: "error", source, key)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the bar setup is in place before the base activity runs.
        SystemBars.setup(this)
        super.onCreate(savedInstanceState)
        campaign = intent.getSerializableExtra("campaign") as Campaign?
        if (campaign == null) {
            finish()
            return
        }
        source = intent.getStringExtra("from") ?: ""
        setContentView(R.layout.activity_interstitial_campaign)

        val campaign = this@InterstitialCampaignActivity.campaign!!
        report("show")
        val internalConfigs = InternalConfigs(this)
        // The display time is recorded on every creation, including recreation after a
        // configuration change.
        internalConfigs.updateCampaignLastDisplayTime(campaign.id)

        val title = findViewById<RobotoTextView>(R.id.campaign_title)
        title.text = campaign.title
        val content = findViewById<RobotoTextView>(R.id.campaign_content)
        content.text = campaign.content
        val cta = findViewById<RobotoTextView>(R.id.campaign_cta)
        cta.text = campaign.cta

        val banner: String = campaign.banner
        if (banner.startsWith("aris://")) {
            findViewById<ImageView>(R.id.campaign_banner).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            val helper = CampaignThemeHelper(this, null)
            helper.setupThemeList(
                findViewById(R.id.recyclerView),
                "campaign",
                false
            ) { finish() }
        } else {
            CampaignThemeHelper.actions.loadBanner(this, banner, findViewById(R.id.campaign_banner))
        }

        findViewById<TextView>(R.id.campaign_cta).text = campaign.cta

        findViewById<RobotoTextView>(R.id.campaign_cta).setOnClickListener {
            report("click")
            // Clicking passes the campaign id to doNotShowCampaign before navigating, whatever the
            // url scheme.
            internalConfigs.doNotShowCampaign(campaign.id)
            if (campaign.url.startsWith("dialog://")) {
                CampaignThemeHelper.actions.handleCampaignUrl(this, campaign)
            } else {
                ShareHelper.openLink(this, campaign.url)
            }
            finish()
        }

        findViewById<RobotoTextView>(R.id.campaign_cancel).setOnClickListener {
            report("dismiss")
            finish()
        }
    }

    companion object {
        /**
         * The from argument is passed in the intent and becomes the source of reported events.
         */
        fun launch(context: Context, from: String, campaign: Campaign) {
            context.startActivity(
                Intent(
                    context,
                    InterstitialCampaignActivity::class.java
                ).apply {
                    putExtra("campaign", campaign)
                    putExtra("from", from)
                })
        }
    }

}

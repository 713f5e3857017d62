/*
 * Shows a non-cancelable rating prompt. Its title, message and three button labels are looked up
 * by key through formatWithLocale on the AppSettings instance injected by Koin. Each button runs
 * its own callback and only then dismisses the dialog, so the callback runs while the dialog is
 * still showing. onStart makes the window full width, content height and centered.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import app.sybelio.android.binding.DialogRateAppBinding
import app.preferences.PreferencesStore
import app.remoteconfig.impl.AppSettings
import app.util.common.formatWithLocale
import org.koin.core.KoinComponent
import org.koin.core.inject

class RateAppDialog(
    context: Context,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onLater: () -> Unit,
): Dialog(context),
    KoinComponent {

    private val settings: PreferencesStore by inject()
    /**
     * Injection is lazy, so the first formatWithLocale call in init resolves it, and Koin must
     * already hold an AppSettings binding when the dialog is built.
     */
    private val viewModel: AppSettings by inject()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogRateAppBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)

        binding.tvTitle.text = viewModel.formatWithLocale("rate_alert_title")
        binding.tvContent.text = viewModel.formatWithLocale("rate_alert_message")

        binding.tvRateAppPositiveAnswer.text = viewModel.formatWithLocale("rate_alert_cta")
        binding.tvRateAppPositiveAnswer.setOnClickListener {
            onPositive()
            dismiss()
        }
        binding.tvRateAppNegativeAnswer.text = viewModel.formatWithLocale("rate_alert_close")
        binding.tvRateAppNegativeAnswer.setOnClickListener {
            onNegative()
            dismiss()
        }
        binding.tvRateAppLater.text = viewModel.formatWithLocale("rate_alert_later")
        binding.tvRateAppLater.setOnClickListener {
            onLater()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window!!.setGravity(Gravity.CENTER)
    }

}

/*
 * Chat panel with a text field, a send button and quick-reply buttons inflated into llReplies.
 * Typed text and generic reply labels go to onMessageClicked. For checked-in friends, the first
 * two replies instead fire onCheersClicked and onStaySeatedClicked.
 */
package app.sybelio.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.sybelio.android.binding.LayoutReplyBinding
import app.sybelio.android.binding.ViewChatBinding
import app.sybelio.android.entity.User
import app.remoteconfig.impl.AppSettings
import app.ui.util.inputtedText
import app.util.common.formatWithLocale
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Locale

class ChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private var isInflated = false
    private val binding: ViewChatBinding

    var onCheersClicked: (() -> Unit)? = null
    var onStaySeatedClicked: (() -> Unit)? = null
    var onMessageClicked: ((String) -> Unit)? = null

    init {
        binding = ViewChatBinding.inflate(LayoutInflater.from(context), this)
    }

    private val remoteConfig: AppSettings by inject()

    /**
     * The framework calls this after inflation from XML, so the send listener and its label are
     * wired only for views created from layouts.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        isInflated = true

        binding.tvSend.setOnClickListener {
            // Empty input sends nothing; the field is cleared only after its text is passed on.
            if (binding.etInput.inputtedText().isNotEmpty()) {
                onMessageClicked?.invoke(binding.etInput.inputtedText())
                binding.etInput.text = null
            }
        }
        binding.tvSend.text = remoteConfig.formatWithLocale("send")
    }

    private fun addReplyView(text: String, action: (String) -> Unit) {
        val replyBinding = LayoutReplyBinding.inflate(
            LayoutInflater.from(context),
            binding.llReplies,
            true
        )

        replyBinding.root.apply {
            this.text = text
            setOnClickListener {
                // Блокируем повторное нажатие на секунду
                isEnabled = false
                // Posted on the ChatView rather than the button, but the lambda still re-enables
                // the button after 1000 ms.
                this@ChatView.postDelayed({ isEnabled = true }, 1000L)
                action.invoke(text)
            }
        }
    }

    /**
     * Each call appends buttons without clearing llReplies, so calling it twice duplicates them.
     */
    fun setupDefaultReplies(friend: User, isCheckedIn: Boolean) {
        // The cheers and stay buttons come first. Their texts come from the friend's activity type
        // for the device language, else from config keys.
        if (isCheckedIn) {
            val send = friend.activityType
                ?.defaultReplyCheersButton
                ?.getLocalizedText(Locale.getDefault().language)
                ?: remoteConfig.formatWithLocale("friend_action_sheet_send_cheers")
            val stay = friend.activityType
                ?.defaultReplyStayButton
                ?.getLocalizedText(Locale.getDefault().language)
                ?: remoteConfig.formatWithLocale("friend_action_sheet_stay")
            addReplyView(send) { onCheersClicked?.invoke() }
            addReplyView(stay) { onStaySeatedClicked?.invoke() }
        }

        // These replies are added regardless of check-in; each sends its own label through
        // onMessageClicked.
        for (reply in remoteConfig.getNonCheckedinReplies()) {
            addReplyView(reply.displayName.getLocalizedText(Locale.getDefault().language)) { reply ->
                onMessageClicked?.invoke(reply)
            }
        }
    }
}

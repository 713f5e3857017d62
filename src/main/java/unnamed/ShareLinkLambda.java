/*
 * Passes a string from the MainViewModel to other apps or the clipboard, from a MainActivity. Kind
 * 0 opens the system share chooser with a localized title. Kind 1 sends text straight to WhatsApp
 * when it resolves, and otherwise copies it and shows a copied toast. Kind 2 always copies and
 * shows the same toast. Only kind 1 checks for null, and only it clears a LiveData afterward.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import app.sybelio.android.feature.main.MainActivity;
import app.sybelio.android.feature.main.MainViewModel;
import app.ui.util.ActivityExtKtKt;
import app.util.common.UiExtKt;
import app.util.common.AppUtilsKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShareLinkLambda
extends Lambda
implements Function1 {
    public final int kind;
    public final Object viewModel;
    public final Object activity;

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                String link = (String)object;
                Activity hostActivity = (MainActivity)this.activity;
                String title = UiExtKt.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "send_link_via", new Pair[0]);
                // A plain-text SEND intent with no package set, so the chooser lists every app
                // that accepts it.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", link);
                hostActivity.startActivity(Intent.createChooser(intent, title));
                return Unit.INSTANCE;
            }
            case 1: {
                String text = (String)object;
                // A null text returns at once, leaving shareWhatsAppResult uncleared.
                if (text == null) return Unit.INSTANCE;
                // Share through WhatsApp when it is installed, otherwise copy the text
                Activity hostActivity = (MainActivity)this.activity;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // Pinning the package limits the intent to WhatsApp, which lets resolveActivity
                // decide between sharing and copying.
                intent.setPackage("com.whatsapp");
                intent.putExtra("android.intent.extra.TEXT", text);
                // resolveActivity returns null when no installed activity matches, which sends the
                // flow to the copy fallback.
                boolean canResolve = intent.resolveActivity(hostActivity.getPackageManager()) != null;
                if (canResolve) {
                    hostActivity.startActivity(intent);
                } else {
                    ActivityExtKtKt.copyText((MainActivity)this.activity, text);
                    ((MainActivity)this.activity).showToast(UiExtKt.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "copied", new Pair[0]));
                }
                // Cleared in both outcomes, after the share or the copy.
                AppUtilsKt.clearLiveData(((MainViewModel)this.viewModel).shareWhatsAppResult);
                return Unit.INSTANCE;
            }
            case 2: {
                String link = (String)object;
                MainActivity mainActivity = (MainActivity)this.activity;
                // Copies with no null check and no LiveData clearing, unlike kind 1.
                ActivityExtKtKt.copyText(mainActivity, link);
                ((MainActivity)this.activity).showToast(UiExtKt.formatWithLocale(((MainViewModel)this.viewModel).getProfileRepository(), "copied", new Pair[0]));
                return Unit.INSTANCE;
            }
        }
        // Kinds outside 0 to 2 raise a NullPointerException.
        throw null;
    }

    public ShareLinkLambda(int kind, Object viewModel, Object activity) {
        super(1);
        this.kind = kind;
        this.viewModel = viewModel;
        this.activity = activity;
    }
}

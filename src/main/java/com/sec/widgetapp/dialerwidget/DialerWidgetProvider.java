/*
 * Runs a home-screen dial pad widget. Each key sends a broadcast back to this provider. onReceive
 * edits a process-wide StringBuffer of typed characters, then either rebuilds the whole
 * RemoteViews through initWidget or only pushes new text through updateWidget. initWidget picks
 * one of four layouts from whether any input exists and the screen orientation, wires every
 * button's PendingIntent in setOnClick, applies or clears accessibility descriptions, and
 * re-registers a settings observer that calls initWidget again when accessibility is toggled. The
 * typed text and the current RemoteViews are static, so all instances of this provider share them,
 * and the description and click setters must run only after initWidget assigns mViews. Call and
 * message actions hand the number to PhoneUtils and clear the buffer; UpdateWidgetService is
 * started while widgets exist and stopped when the last one is disabled.
 */
package com.sec.widgetapp.dialerwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Locale;

/**
 * Widget provider of the dialer widget.
 *
 * {@hide}
 */
public class DialerWidgetProvider extends AppWidgetProvider {

    /**
     * Context from the latest initWidget call with a non-null context; TalkBackDataObserver reuses
     * it when the accessibility setting changes.
     */
    private Context mContext;

    /**
     * Handler passed to the observer; a no-argument Handler binds to the looper of the thread that
     * constructs the provider, so onChange callbacks run on that thread.
     */
    Handler mCallHandler = new Handler();

    /**
     * The accessibility observer last registered by any instance of this provider, or null;
     * initWidget and onDisabled unregister it before dropping the reference.
     */
    static TalkBackDataObserver mTalkBackDataObserver = null;


    /**
     * This is a constructor method of DialerWidgetProvider Class.
     *
     * {@hide}
     */
    public DialerWidgetProvider() {
        super();
    }

    /**
     *
     * This method is the event handler triggered on initial update the widget
     * UI. This method is called back to the widget provider when the framework
     * finds an widget instance of this provider is added to the widget host.
     *
     * {@hide}
     * @param context Host application information
     * @param appWidgetManager The AppWidgetManager for requesting update
     *            widget's appwidget ID.
     * @param appWidgetIds the appwidgetids dedicated the widget
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        Log.d("DialerWidgetProvider", "onUpdate()");
        // The display limit is refreshed from the orientation's integer resource before the layout
        // is built; for any orientation other than portrait or landscape the previous limit is
        // kept.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING = context.getResources().getInteger(R.integer.MAX_LIMIT_OF_DISPLAY_STRING_PORTRAIT);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING = context.getResources().getInteger(R.integer.MAX_LIMIT_OF_DISPLAY_STRING_LANDSCAPE);
        }
        initWidget(context);
    }


    /**
     *
     * This method builds the widget views for the current input and
     * orientation, sets the click handlers and the Talkback observer, and
     * updates the widget.
     *
     * {@hide}
     * @param context Host application information
     */
    private void initWidget(Context context) {

        Log.d("DialerWidgetProvider", "initWidget()");

        // A null context skips all work, leaving mViews and the observer untouched.
        if (context != null) {
            mContext = context;

            ContentResolver cr = context.getContentResolver();

            // Start the update service if it is not running
            if (!UpdateWidgetService.isRunning) {
                Intent updateServiceIntent = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
                context.startService(updateServiceIntent);
            }

            // Reads the accessibility flag, defaulting to 0 (off) when the setting is absent; the
            // value chooses between clearing and setting the key descriptions below.
            int accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);


            if (mComposeTxt != null && mComposeTxt.length() > 0) {

                // With at least one typed character the call layouts are used, and an empty buffer
                // uses the dialpad layouts; setOnClick repeats the same length test when choosing
                // between the call and plus buttons. Orientations other than portrait and
                // landscape keep the previously built mViews.
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    mViews = new RemoteViews(context.getPackageName(),
                        R.layout.dialpad_call);
                }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    mViews = new RemoteViews(context.getPackageName(),
                        R.layout.dialpad_call_land);
                }

            } else if (mComposeTxt != null) {

                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                mViews = new RemoteViews(context.getPackageName(), R.layout.dialpad);
                }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mViews = new RemoteViews(context.getPackageName(), R.layout.dialpad_land);
                }
            }

            /**
             * Check the Talkback Setting.
             */
            if (accessibilityEnabled == 0) {
                // Both description helpers act on the mViews just chosen, so they must run after
                // the layout selection; building a new RemoteViews afterwards would discard what
                // they set.
                clearContentDescrption();
            } else {
                setContentDescrption(context);
            }

            /**
             * Set the Observer when Talkback was enabled or disabled.
             */
            if (mTalkBackDataObserver != null) {
                // Drops the observer registered earlier, by this or another instance, so repeated
                // initWidget calls keep a single registration rather than stacking them.
                cr.unregisterContentObserver(mTalkBackDataObserver);
                mTalkBackDataObserver = null;
            }

            // Registers a fresh observer whose onChange calls initWidget, which comes back here;
            // each accessibility toggle therefore swaps the observer rather than adding another.
            setObserver(context);

            setOnClick(mViews, context);

            // Shows the whole buffer without trimming it to MAX_LIMIT_OF_DISPLAY_STRING; callers
            // that need only the trailing slice overwrite this text afterwards, as the
            // configuration-change branch of onReceive does.
            mViews.setTextViewText(R.id.widget_textview, mComposeTxt);

            // Pushes mViews to every widget of this provider at once, because updateWidget targets
            // the provider's ComponentName and not individual widget IDs.
            updateWidget(context);

        }
    }

    /**
     *
     * event handler is called back to the widget provider when removing from
     * widget host
     *
     * {@hide}
     *
     * @param context Host applicaion information
     * @param appWidgetIds App widget id's for delete operation.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d("DialerWidgetProvider", "onDeleted()");
        // Only logs and delegates; the typed text, the observer and the service stay in place
        // until onDisabled.
        super.onDeleted(context, appWidgetIds);
    }

    public void onDisabled(Context context) {
        Log.d("DialerWidgetProvider", "onDisabled()");
        super.onDisabled(context);

        // Empties the shared buffer so that a widget added later starts with no number.
        mComposeTxt.delete(0,mComposeTxt.length());

        ContentResolver cr = context.getContentResolver();

        if (mTalkBackDataObserver != null) {
            cr.unregisterContentObserver(mTalkBackDataObserver);
            mTalkBackDataObserver = null;
        }

        // Stops UpdateWidgetService only when its isRunning flag is set; initWidget and the
        // car-dock branch of onReceive are where it is started.
        if (UpdateWidgetService.isRunning) {
            Log.d("DialerWidgetProvider", "onDeleted() runing stopService ");

            context.stopService(new Intent(context.getApplicationContext(),UpdateWidgetService.class));
        }
    }

    public void onEnabled(Context context) {
        Log.d("DialerWidgetProvider", "onEnabled()");
        final Locale locale = Locale.getDefault();

        // Caches the default locale and its phone-number format type, recomputing both when
        // nothing is cached or the cached value is not the current Locale instance.
        if (sCachedLocale == null || sCachedLocale != locale) {
            sCachedLocale = locale;
            sFormatType = PhoneNumberUtils.getFormatTypeForLocale(locale);
        }

        // Each enabled session starts with an empty buffer.
        if(mComposeTxt != null)
            mComposeTxt.delete(0,mComposeTxt.length());

        super.onEnabled(context);
    }

    /**
     * Characters kept by stripSeparators are digits, '*', '#', '+', '-', ';', ',' and ASCII
     * letters; everything else, including spaces, parentheses and dots, counts as a separator.
     */
    private static final boolean isNonSeparator(char c) {
        return (c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+'
                || c == '-' || c == ';' || c == ',' || (c >= 'a' && c <= 'z')
                || (c >= 'A' && c <= 'Z');
    }

    /**
     * Returns null for null input; otherwise copies only the isNonSeparator characters, in order.
     * Example: "(555) 123-4567" becomes "555123-4567", because '-' is kept while the parentheses
     * and the space are dropped.
     */
    private static String stripSeparators(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        int len = phoneNumber.length();
        StringBuilder ret = new StringBuilder(len);

        for (int i = 0; i < len; i++) {
            char c = phoneNumber.charAt(i);
            if (isNonSeparator(c)) {
                ret.append(c);
            }
        }

        return ret.toString();
    }

    /**
     *
     * This method is used to receive intents via broadcast and displays on the
     * widgets.
     *
     * {@hide}
     * @param context Host application information
     * @param intent Fill the intent for broadcasting and streaming update
     *            intents.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Null arguments are ignored before the base class sees them.
        if (context == null || intent == null) {
            return;
        }

        // The base AppWidgetProvider routes the framework's widget actions (update, enabled,
        // disabled, deleted) to the callbacks above; the custom keypad actions pass through it and
        // are handled below.
        super.onReceive(context, intent);

        String actionIntent = intent.getAction();

        int length = 0;
        // An intent without an action stops here, after the base dispatch.
        if (actionIntent == null) {
            return;
        }

        String number = mComposeTxt.toString();
        if (number == null) {
            Log.e("DialerWidgetProvider", "number string is null and returned");
            return;
        }

        // strippedNumber is taken before the action is applied, so the call branch dials the buffer
        // as it stood when the call button was pressed, minus separators.
        final String strippedNumber = stripSeparators(number);

        // Setting length to 1 after the input is cleared makes the widget rebuild its layout below
        length = mComposeTxt.length();

        if (actionIntent.equals(Intent.ACTION_DOCK_EVENT)) {

            // A dock broadcast with no state extra defaults to car dock, so it restarts the
            // service if needed and rebuilds the widget; undocking and other dock states change
            // nothing here.
            int state = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_CAR);

            Intent updateServiceIntent = new Intent(context.getApplicationContext(),UpdateWidgetService.class);

            switch (state) {
            case Intent.EXTRA_DOCK_STATE_UNDOCKED:
                break;
            case Intent.EXTRA_DOCK_STATE_CAR:

                if (!UpdateWidgetService.isRunning) {
                    context.startService(updateServiceIntent);
                }
                initWidget(context);
                break;
            default:
                break;
          }
        } else if (actionIntent.equals("CONFIGURATION_CHANGED")){

            // Rebuilds the layout first, which shows the full text. It then recomputes the limit
            // for the new orientation and replaces the text with a trimmed version where needed.
            initWidget(context);

            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING = context.getResources().getInteger(R.integer.MAX_LIMIT_OF_DISPLAY_STRING_PORTRAIT);
            }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING = context.getResources().getInteger(R.integer.MAX_LIMIT_OF_DISPLAY_STRING_LANDSCAPE);
            }

            // Both checks require mViews; if no layout was ever built, nothing further is shown.
            // Below the limit, the whole buffer fits.
            if (mViews != null && mComposeTxt.length() < DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING) {
                mViews.setTextViewText(R.id.widget_textview, mComposeTxt);
                updateWidget(context);
            }
            // At or past the limit only the tail is shown; at exactly the limit, substring(0)
            // still shows everything.
            if (mViews != null && mComposeTxt.length() >= DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING) {
                mViews.setTextViewText(R.id.widget_textview,
                        mComposeTxt.substring(mComposeTxt.length() - DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING));
                updateWidget(context);
            }
        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_ONE")) {
            mComposeTxt.append("1");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_TWO")) {
            mComposeTxt.append("2");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_THREE")) {
            mComposeTxt.append("3");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_FOUR")) {
            mComposeTxt.append("4");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_FIVE")) {
            mComposeTxt.append("5");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_SIX")) {
            mComposeTxt.append("6");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_SEVEN")) {
            mComposeTxt.append("7");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_EIGHT")) {
            mComposeTxt.append("8");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_NINE")) {
            mComposeTxt.append("9");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_STAR")) {
            mComposeTxt.append("*");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_ZERO")) {
            mComposeTxt.append("0");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_POUND")) {
            mComposeTxt.append("#");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_MESSAGE")) {
            // sendSMS receives the buffer as displayed, formatting included; PhoneUtils removes
            // dashes, spaces and parentheses itself before building the sms: URI.
            PhoneUtils.sendSMS(mComposeTxt.toString(), context);
            mComposeTxt.delete(0,mComposeTxt.length());
            length = 1;

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_DELETE")) {

            // Removes the last character of the formatted text as it is. DELETE is excluded from
            // reformatting below, so the remaining text keeps its current separators.
            if (mComposeTxt.length() > 0) {
                mComposeTxt.deleteCharAt(mComposeTxt.length() - 1);
            }

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_DELETEALL")) {
            // Clearing an already empty buffer still reaches the rebuild test with length 1 and
            // size 0, so the widget is rebuilt either way.
            if (mComposeTxt.length() > 0) {
                mComposeTxt.delete(0, mComposeTxt.length());
            }
            length = 1;

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_PLUS")) {
            mComposeTxt.append("+");

        } else if (actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_CALL")) {

            // When isIs683OtaSpDialStr accepts the stripped number ("*228", or "*228" followed by
            // two digits in 00–07 or 80–99), no call is started; the buffer is cleared in both
            // cases.
            boolean isOtaspDialString = PhoneUtils.isIs683OtaSpDialStr(strippedNumber);
            if(!isOtaspDialString) PhoneUtils.dialButtonPressed(strippedNumber, context);
            mComposeTxt.delete(0,mComposeTxt.length());
            length = 1;
        }
        // Every action not listed here, including the digit keys, dock and configuration changes
        // and framework widget broadcasts, reformats the whole buffer with
        // PhoneNumberUtils.formatNumber and writes the result back in place. Formatting can change
        // the buffer's length, and the comparison with length below then treats that as a change
        // to draw.
        if (!actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_CALL")
                && !actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_MESSAGE")
                && !actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_DELETE")
                && !actionIntent.equals("com.sec.widgetapp.dialerwidget.ACTION_DELETEALL")) {
            if (mComposeTxt != null && mComposeTxt.length() > 0){

                String formattedString = PhoneNumberUtils.formatNumber(mComposeTxt.toString());
                mComposeTxt.delete(0,mComposeTxt.length());
                mComposeTxt.append(formattedString);
            }
        }

        // length holds the size before this action, or the forced 1. A change from 0 to 1 means
        // the first character was typed, and 1 to 0 means the number was emptied: the two moments
        // when the layout switches between the dialpad and call variants, so initWidget rebuilds
        // everything, including the click handlers.
        if ((length == 0 && mComposeTxt.length() == 1) || (length == 1 && mComposeTxt.length() == 0)) {
            initWidget(context);

        } else if (length != mComposeTxt.length()
                && mComposeTxt.length() < DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING) {
            // Any other size change only updates the text; an unchanged size, such as DELETE on an
            // empty buffer, sends nothing.
            mViews.setTextViewText(R.id.widget_textview, mComposeTxt);
            updateWidget(context);

        } else if (length != mComposeTxt.length()
                && mComposeTxt.length() >= DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING) {
            // Shows only the trailing MAX_LIMIT_OF_DISPLAY_STRING characters: with a 15-character
            // buffer and a limit of 13, substring(2) drops the first two.
            mViews.setTextViewText(R.id.widget_textview,
                    mComposeTxt.substring(mComposeTxt.length() - DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING));
            updateWidget(context);
        }

    }

    /**
     * Applies mViews to all widget instances of this provider by component name; nothing here
     * rebuilds mViews, so callers must have built it first.
     */
    private void updateWidget(Context context) {
        ComponentName thisWidget = new ComponentName(context, DialerWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        manager.updateAppWidget(thisWidget, mViews);
    }

    /**
     * Binds each key to a broadcast back to this provider carrying that key's action, which
     * onReceive maps to its effect.
     */
    private void setOnClick(RemoteViews views, Context context) {

        // Button 1
        Intent intentOne = new Intent(context, DialerWidgetProvider.class);
        intentOne.setAction("com.sec.widgetapp.dialerwidget.ACTION_ONE");
        // The data URI is built from the intent itself, so each key's PendingIntent carries its
        // own data as well as its own action. All of them use request code 0 and
        // FLAG_UPDATE_CURRENT, so only the differing intent contents keep the PendingIntents
        // apart.
        intentOne.setData(Uri.parse(intentOne.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentOne = PendingIntent.getBroadcast(context, 0, intentOne,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.one, pendingIntentOne);

        // Button 2
        Intent intentTwo = new Intent(context, DialerWidgetProvider.class);
        intentTwo.setAction("com.sec.widgetapp.dialerwidget.ACTION_TWO");
        intentTwo.setData(Uri.parse(intentTwo.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentTwo = PendingIntent.getBroadcast(context, 0, intentTwo,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.two, pendingIntentTwo);

        // Button 3
        Intent intentThree = new Intent(context, DialerWidgetProvider.class);
        intentThree.setAction("com.sec.widgetapp.dialerwidget.ACTION_THREE");
        intentThree.setData(Uri.parse(intentThree.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentThree = PendingIntent.getBroadcast(context, 0, intentThree,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.three, pendingIntentThree);

        // Button 4
        Intent intentFour = new Intent(context, DialerWidgetProvider.class);
        intentFour.setAction("com.sec.widgetapp.dialerwidget.ACTION_FOUR");
        intentFour.setData(Uri.parse(intentFour.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentFour = PendingIntent.getBroadcast(context, 0, intentFour,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.four, pendingIntentFour);

        // Button 5
        Intent intentFive = new Intent(context, DialerWidgetProvider.class);
        intentFive.setAction("com.sec.widgetapp.dialerwidget.ACTION_FIVE");
        intentFive.setData(Uri.parse(intentFive.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentFive = PendingIntent.getBroadcast(context, 0, intentFive,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.five, pendingIntentFive);

        // Button 6
        Intent intentSix = new Intent(context, DialerWidgetProvider.class);
        intentSix.setAction("com.sec.widgetapp.dialerwidget.ACTION_SIX");
        intentSix.setData(Uri.parse(intentSix.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentSix = PendingIntent.getBroadcast(context, 0, intentSix,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.six, pendingIntentSix);

        // Button 7
        Intent intentSeven = new Intent(context, DialerWidgetProvider.class);
        intentSeven.setAction("com.sec.widgetapp.dialerwidget.ACTION_SEVEN");
        intentSeven.setData(Uri.parse(intentSeven.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentSeven = PendingIntent.getBroadcast(context, 0,intentSeven, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.seven, pendingIntentSeven);

        // Button 8
        Intent intentEight = new Intent(context, DialerWidgetProvider.class);
        intentEight.setAction("com.sec.widgetapp.dialerwidget.ACTION_EIGHT");
        intentEight.setData(Uri.parse(intentEight.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentEight = PendingIntent.getBroadcast(context, 0,intentEight, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.eight, pendingIntentEight);

        // Button 9
        Intent intentNine = new Intent(context, DialerWidgetProvider.class);
        intentNine.setAction("com.sec.widgetapp.dialerwidget.ACTION_NINE");
        intentNine.setData(Uri.parse(intentNine.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentNine = PendingIntent.getBroadcast(context, 0,intentNine, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.nine, pendingIntentNine);

        // Button Star
        Intent intentStar = new Intent(context, DialerWidgetProvider.class);
        intentStar.setAction("com.sec.widgetapp.dialerwidget.ACTION_STAR");
        intentStar.setData(Uri.parse(intentStar.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentStar = PendingIntent.getBroadcast(context, 0,intentStar, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.star, pendingIntentStar);

        // Button 0
        Intent intentZero = new Intent(context, DialerWidgetProvider.class);
        intentZero.setAction("com.sec.widgetapp.dialerwidget.ACTION_ZERO");
        intentZero.setData(Uri.parse(intentZero.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentZero = PendingIntent.getBroadcast(context, 0,intentZero, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.zero, pendingIntentZero);


        // Button Pound
        Intent intentPound = new Intent(context, DialerWidgetProvider.class);
        intentPound.setAction("com.sec.widgetapp.dialerwidget.ACTION_POUND");
        intentPound.setData(Uri.parse(intentPound.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentPound = PendingIntent.getBroadcast(context, 0,intentPound, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.pound, pendingIntentPound);

        // Message button
        Intent intentMessage = new Intent(context, DialerWidgetProvider.class);
        intentMessage.setAction("com.sec.widgetapp.dialerwidget.ACTION_MESSAGE");
        intentMessage.setData(Uri.parse(intentMessage.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentMessage = PendingIntent.getBroadcast(context,0, intentMessage, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.messagebutton, pendingIntentMessage);

        Intent intentDelete = new Intent(context, DialerWidgetProvider.class);
        intentDelete.setAction("com.sec.widgetapp.dialerwidget.ACTION_DELETE");
        intentDelete.setData(Uri.parse(intentDelete.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentDelete = PendingIntent .getBroadcast(context, 0, intentDelete,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.deleteButton, pendingIntentDelete);

        Intent intentDeleteAll = new Intent(context, DialerWidgetProvider.class);
        intentDeleteAll.setAction("com.sec.widgetapp.dialerwidget.ACTION_DELETEALL");
        intentDeleteAll.setData(Uri.parse(intentDelete.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent pendingIntentDeleteAll = PendingIntent.getBroadcast(context, 0, intentDeleteAll,PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.deleteAllButton, pendingIntentDeleteAll);


        // Exactly one of the plus or call buttons is wired, following the same empty-or-not test
        // that initWidget used to pick the dialpad or call layout.
        if (mComposeTxt.length() <= 0) {
            Intent intentAdd = new Intent(context, DialerWidgetProvider.class);
            intentAdd.setAction("com.sec.widgetapp.dialerwidget.ACTION_PLUS");
            intentAdd.setData(Uri.parse(intentAdd.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntentAdd = PendingIntent.getBroadcast(context, 0, intentAdd,PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.plus_button, pendingIntentAdd);
        } else if (mComposeTxt.length() > 0) {
            Intent intentCall = new Intent(context, DialerWidgetProvider.class);
            intentCall.setAction("com.sec.widgetapp.dialerwidget.ACTION_CALL");
            intentCall.setData(Uri.parse(intentCall.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent pendingIntentCall = PendingIntent.getBroadcast(context, 0, intentCall,PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.callbutton, pendingIntentCall);
        }

    }

    /**
     * Watches the accessibility_enabled secure setting, including descendant URIs, and delivers
     * changes through mCallHandler. The field is overwritten here, so callers must first
     * unregister any observer it already holds.
     */
    private void setObserver(Context contenxt) {

        ContentResolver cr = contenxt.getContentResolver();
        mTalkBackDataObserver = new TalkBackDataObserver(mCallHandler);
        cr.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), true, mTalkBackDataObserver);

    }

    /**
     * Removes the descriptions from the twelve keypad keys on the current mViews; the call,
     * message, delete and plus buttons are not touched.
     */
    private void clearContentDescrption() {
        mViews.setContentDescription(R.id.one, null);
        mViews.setContentDescription(R.id.two, null);
        mViews.setContentDescription(R.id.three, null);
        mViews.setContentDescription(R.id.four, null);
        mViews.setContentDescription(R.id.five, null);
        mViews.setContentDescription(R.id.six, null);
        mViews.setContentDescription(R.id.seven, null);
        mViews.setContentDescription(R.id.eight, null);
        mViews.setContentDescription(R.id.nine, null);
        mViews.setContentDescription(R.id.star, null);
        mViews.setContentDescription(R.id.zero, null);
        mViews.setContentDescription(R.id.pound, null);
    }

    /**
     * Sets localized descriptions on the same twelve keys from string resources; mViews must
     * already be built.
     */
    private void setContentDescrption(Context context) {

        mViews.setContentDescription(R.id.one, context.getText(R.string.description_image_button_one));
        mViews.setContentDescription(R.id.two, context.getText(R.string.description_image_button_two));
        mViews.setContentDescription(R.id.three, context.getText(R.string.description_image_button_three));
        mViews.setContentDescription(R.id.four, context.getText(R.string.description_image_button_four));
        mViews.setContentDescription(R.id.five, context.getText(R.string.description_image_button_five));
        mViews.setContentDescription(R.id.six, context.getText(R.string.description_image_button_six));
        mViews.setContentDescription(R.id.seven, context.getText(R.string.description_image_button_seven));
        mViews.setContentDescription(R.id.eight, context.getText(R.string.description_image_button_eight));
        mViews.setContentDescription(R.id.nine, context.getText(R.string.description_image_button_nine));
        mViews.setContentDescription(R.id.star, context.getText(R.string.description_image_button_star));
        mViews.setContentDescription(R.id.zero, context.getText(R.string.description_image_button_zero));
        mViews.setContentDescription(R.id.pound, context.getText(R.string.description_image_button_pound));
    }


    /**
     * Rebuilds the widget whenever the accessibility setting changes, using the context saved by
     * the last initWidget; selfChange is not inspected.
     */
    private class TalkBackDataObserver extends ContentObserver {

        public TalkBackDataObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d("DialerWidgetProvider", "TalkBackDataObserver onChange()");
            initWidget(mContext);
        }
    }

    /**
     * The typed number, shared by all provider instances for the life of the process. It holds the
     * displayed, formatted text, and StringBuffer's methods are synchronized.
     */
    private static StringBuffer mComposeTxt = new StringBuffer();
    /**
     * RemoteViews last built by initWidget, reused by onReceive for text-only updates; it is null
     * until the first build.
     */
    static RemoteViews mViews = null;

    private static int sFormatType;
    private static Locale sCachedLocale;

}

/*
 * Drives DialerWidgetProvider under Robolectric the way the home screen and system would: an
 * enable broadcast, widget creation, key clicks, accessibility setting changes, dock broadcasts,
 * service configuration changes and a disable broadcast. WidgetHost records each component-wide
 * update and passes it on to the widget ids, so getViewFor returns the views the tests click. Each
 * test starts from addWidget's single widget. The service is created only in tests that need it
 * running, and destroyService tears it down afterwards. Every step idles the main looper so that
 * queued broadcasts and clicks finish before the assertions.
 */
package com.sec.widgetapp.dialerwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * Registering WidgetHost makes AppWidgetManager.getInstance hand the provider this shadow's
 * behaviour, which addWidget then extracts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialerWidgetProviderTest.WidgetHost.class)
public class DialerWidgetProviderTest {

    /**
     * The home screen's part that Robolectric's ShadowAppWidgetManager leaves out: an update by
     * the provider's component name reaches each of that provider's widgets.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * The layout of the last update made by component name; the tests read it to see which
         * dial pad layout the provider chose.
         */
        int layoutId;
        /**
         * Counts component-name updates, so a test can compare the count before and after an event
         * and prove that the widget was rebuilt exactly once.
         */
        int updates;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            layoutId = views.getLayoutId();
            updates++;
            // Without this forward the widget's shown views would keep their old layout, and key()
            // would look up stale views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Every key here must have a click listener on the plain dial pad; plus_button is checked
     * separately.
     */
    private static final int[] KEYS = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
            R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.star, R.id.zero, R.id.pound,
            R.id.messagebutton, R.id.deleteButton, R.id.deleteAllButton};

    /** Typed, it shows as 555-1234. */
    private static final int[] NUMBER = {R.id.five, R.id.five, R.id.five, R.id.one, R.id.two,
            R.id.three, R.id.four};

    /**
     * The settings Uri whose observers must all be gone once the last widget is removed.
     */
    private static final Uri ACCESSIBILITY = Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Queues the services and activities started or stopped through the application; each getNext
     * call removes and returns one entry.
     */
    private final ShadowApplication system = shadowOf(app);
    private WidgetHost host;
    private int widgetId;
    /**
     * Stays null unless a test calls createService, so destroyService then does nothing.
     */
    private ServiceController<UpdateWidgetService> service;

    /** The system creates the service that the widget asked for. */
    private void createService() {
        // create runs onCreate, which sets isRunning, without a startService call, so the
        // started-service queue is left untouched.
        service = Robolectric.buildService(UpdateWidgetService.class).create();
    }

    @After
    public void destroyService() {
        if (service != null) {
            // Running onDestroy clears the static isRunning, which would otherwise carry over into
            // the next test.
            service.destroy();
        }
    }

    /** The home screen adds the first widget: the provider is enabled, then updated. */
    @Before
    public void addWidget() {
        host = Shadow.extract(AppWidgetManager.getInstance(app));
        // The enable broadcast comes before the widget exists; createWidget then makes the
        // provider build the first layout.
        sendToWidget(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        widgetId = host.createWidget(DialerWidgetProvider.class, R.layout.dialpad);
    }

    private void sendToWidget(String action) {
        broadcast(new Intent(action).setComponent(new ComponentName(app, DialerWidgetProvider.class)));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling lets the receiver run before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View key(int id) {
        // Returns null for an id that the current layout lacks, as callbutton is absent from the
        // plain dial pad.
        return host.getViewFor(widgetId).findViewById(id);
    }

    private void press(int... ids) {
        for (int id : ids) {
            key(id).performClick();
            // A key press can swap the layout, so the looper must settle before the next key is
            // looked up in the new views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String shown() {
        return ((TextView) key(R.id.widget_textview)).getText().toString();
    }

    @Test
    public void addedWidgetShowsWiredDialPadAndStartsService() {
        assertEquals(R.layout.dialpad, host.layoutId);
        for (int id : KEYS) {
            assertTrue(key(id).hasOnClickListeners());
        }
        assertTrue(key(R.id.plus_button).hasOnClickListeners());
        assertNull(key(R.id.callbutton));
        assertEquals(new ComponentName(app, UpdateWidgetService.class),
                system.getNextStartedService().getComponent());

        // Widgets created after this use the landscape layout, whose display limit is 20
        // characters.
        RuntimeEnvironment.setQualifiers("+land");
        host.createWidget(DialerWidgetProvider.class, R.layout.dialpad);
        assertEquals(R.layout.dialpad_land, host.layoutId);
        assertEquals(20, DialerWidgetActivity.MAX_LIMIT_OF_DISPLAY_STRING);
    }

    @Test
    public void typingFormatsTheNumberAndShowsTheCallLayout() {
        press(NUMBER);
        assertEquals("555-1234", shown());
        assertEquals(R.layout.dialpad_call, host.layoutId);
        assertTrue(key(R.id.callbutton).hasOnClickListeners());

        press(R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.zero, R.id.star, R.id.pound);
        // Only the last 13 characters of "555-123-467890*#" are shown.
        assertEquals("-123-467890*#", shown());
    }

    @Test
    public void deletingTheWholeNumberBringsBackTheDialPad() {
        // After "+1" and one delete, "+" remains; a second delete empties the field and restores
        // the plain dial pad.
        press(R.id.plus_button, R.id.one, R.id.deleteButton);
        assertEquals("+", shown());
        press(R.id.deleteButton);
        assertEquals("", shown());
        assertEquals(R.layout.dialpad, host.layoutId);

        // deleteAllButton clears "34" in a single press.
        press(R.id.three, R.id.four, R.id.deleteAllButton);
        assertEquals("", shown());
        assertEquals(R.layout.dialpad, host.layoutId);
    }

    @Test
    public void callDialsTheNumberButNotAnOtaspString() {
        press(R.id.one, R.id.two, R.id.three, R.id.callbutton);
        Intent call = system.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL_PRIVILEGED, call.getAction());
        assertEquals(Uri.fromParts("tel", "123", null), call.getData());
        assertEquals("com.sec.widgetapp.dialerwidget.PhoneUtils",
                call.getStringExtra("com.android.phone.CALL_ORIGIN"));
        assertEquals("", shown());
        assertEquals(R.layout.dialpad, host.layoutId);

        // These keys type "*228", which the call button rejects: no activity starts, but the field
        // is still cleared.
        press(R.id.star, R.id.two, R.id.two, R.id.eight, R.id.callbutton);
        assertNull(system.getNextStartedActivity());
        assertEquals("", shown());
    }

    @Test
    public void messageOpensTheComposerWithTheCleanedNumber() {
        press(NUMBER);
        press(R.id.messagebutton);
        Intent sms = system.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The dash shown in "555-1234" is dropped from the sms Uri.
        assertEquals(Uri.fromParts("sms", "5551234", null), sms.getData());
        assertEquals("", shown());

        // An empty field still opens the composer, with an empty number.
        press(R.id.messagebutton);
        assertEquals(Uri.fromParts("sms", "", null), system.getNextStartedActivity().getData());
    }

    private void setAccessibility(int enabled) {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, enabled);
        // Idling lets the provider's observer of this setting react before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accessibilityTogglesTheKeyDescriptions() {
        setAccessibility(1);
        assertEquals("One", key(R.id.one).getContentDescription().toString());
        assertEquals("Pound", key(R.id.pound).getContentDescription().toString());

        setAccessibility(0);
        assertNull(key(R.id.one).getContentDescription());

        // A layout switch rebuilds the widget in a new provider instance; one toggle still
        // rebuilds it once.
        press(R.id.one);
        // Pressing one switched to the call layout, so the count is taken only after that rebuild.
        int updates = host.updates;
        setAccessibility(1);
        assertEquals(updates + 1, host.updates);
    }

    /** The system hands the running service the new configuration. */
    private void rotate(String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        // The service's callback is invoked directly here; it broadcasts CONFIGURATION_CHANGED to
        // the provider.
        service.get().onConfigurationChanged(app.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotationRebuildsInTheNewLayoutAndLimit() {
        press(NUMBER);
        // Twenty-one digits show as "555-123-456789012345678", which is 23 characters, so even the
        // landscape limit of 20 cuts off the front.
        press(R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.zero, R.id.one,
                R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight);
        // The service is created only after typing, so that its start does not affect the typed
        // state.
        createService();

        rotate("+land");
        assertEquals(R.layout.dialpad_call_land, host.layoutId);
        // The last 20 characters of "555-123-456789012345678".
        assertEquals("-123-456789012345678", shown());

        rotate("+port");
        assertEquals(R.layout.dialpad_call, host.layoutId);
        // Back in portrait the limit is 13, so only the last 13 characters of the same
        // 23-character string remain.
        assertEquals("6789012345678", shown());
    }

    private void dock(int state) {
        broadcast(new Intent(Intent.ACTION_DOCK_EVENT).putExtra(Intent.EXTRA_DOCK_STATE, state));
    }

    private void forgetStartedServices() {
        // The loop body is empty because each call already removes one entry from the queue.
        while (system.getNextStartedService() != null) { }
    }

    @Test
    public void carDockStartsTheServiceAndRebuildsTheWidget() {
        forgetStartedServices();
        int updates = host.updates;
        // An undock event must neither start the service nor rebuild the widget.
        dock(Intent.EXTRA_DOCK_STATE_UNDOCKED);
        assertNull(system.getNextStartedService());
        assertEquals(updates, host.updates);

        // A car dock starts the service and causes one rebuild.
        dock(Intent.EXTRA_DOCK_STATE_CAR);
        assertEquals(new ComponentName(app, UpdateWidgetService.class),
                system.getNextStartedService().getComponent());
        assertEquals(updates + 1, host.updates);

        // A running service is not started again.
        createService();
        forgetStartedServices();
        dock(Intent.EXTRA_DOCK_STATE_CAR);
        assertNull(system.getNextStartedService());
        assertEquals(updates + 2, host.updates);
    }

    @Test
    public void removingTheLastWidgetClearsTheNumberAndStopsTheService() {
        createService();
        press(R.id.one, R.id.two);
        // Disabling stops the service and drops the accessibility observer.
        sendToWidget(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertEquals(new ComponentName(app, UpdateWidgetService.class),
                system.getNextStoppedService().getComponent());
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(ACCESSIBILITY).isEmpty());

        // A widget added again starts with an empty field, so the typed "12" did not survive the
        // disable.
        widgetId = host.createWidget(DialerWidgetProvider.class, R.layout.dialpad);
        assertEquals("", shown());
        assertEquals(R.layout.dialpad, host.layoutId);
    }
}

/*
 * Drives PhoneCallService with Call objects built the way telecom hands them over, against an
 * in-memory contacts provider. It checks which calls open CallShowActivity, what the screen shows
 * and which commands reach telecom. Each call's InCallAdapter is backed by a proxy that logs into
 * telecom, and a security manager turns the process exit at the end of answer and hang-up into the
 * SecurityException that assertExits expects. tearDown removes every call, since the manager from
 * PhoneCallManager.getInstance() outlives each test.
 */
package com.evvalio.clockor.icon.call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.widget.ImageView;
import android.widget.TextView;
import com.android.internal.telecom.IInCallAdapter;
import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.activity.CallShowActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallServiceTest {
    /** The contacts provider: one contact stored with spaces in the number. */
    public static class Contacts extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, which tearDown closes.
         */
        private SQLiteDatabase db;
        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns carry the names of ContactsContract's Phone.DISPLAY_NAME and
            // Phone.NUMBER, so queries built from those constants find them.
            db.execSQL("CREATE TABLE phone (display_name TEXT, data1 TEXT)");
            // The calls ring with 13800138000, so the name shows only if the lookup matches past
            // the spaces.
            db.execSQL("INSERT INTO phone VALUES (?, ?)", new Object[] {"张三", "138 0013 8000"});
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every contacts URI reads this one table, and the caller's
            // selection runs against it unchanged.
            return db.query("phone", projection, selection, args, null, null, order);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /** What reaches telecom through the calls' InCallAdapter: "answerCall tc1", ... */
    private final List<String> telecom = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private PhoneCallService service;
    private Contacts contacts;
    /**
     * Holds the JVM's own security manager, which tearDown puts back.
     */
    private SecurityManager securityManager;

    @Before
    public void setUp() {
        service = Robolectric.buildService(PhoneCallService.class).create().get();
        // Contact lookup needs READ_CONTACTS, which is granted to the app here.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers the provider under the contacts authority, so content resolver queries for
        // contacts reach it.
        contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // exitApp ends in exitProcess(0): refuse it so that the test JVM lives on.
        securityManager = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so only exits are refused, each with
        // the message exit followed by the status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkPermission(Permission perm, Object context) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
    }

    @After
    public void tearDown() {
        System.setSecurityManager(securityManager);
        // Removing every call leaves the shared manager empty for the next test.
        for (Call call : calls) service.onCallRemoved(call);
        contacts.db.close();
    }

    /** A call as telecom hands it to the service: an id, a number (null: withheld), a state. */
    private Call addCall(String number, int state) {
        IInCallAdapter binder = (IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IInCallAdapter.class}, (p, m, a) -> {
                    // Logs every method called on the adapter with its first argument, the call
                    // id, e.g. answerCall tc2; returning null suits methods that have no result.
                    telecom.add(m.getName() + " " + a[0]);
                    return null;
                });
        // Call's constructor is not public, so reflection builds the call with the service's
        // Phone, an id of tc1, tc2 and so on in order of creation, the adapter above and the app's
        // package.
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, ReflectionHelpers.getField(service, "mPhone")),
                ClassParameter.from(String.class, "tc" + (calls.size() + 1)),
                ClassParameter.from(InCallAdapter.class, new InCallAdapter(binder)),
                ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 35));
        ShadowCall shadow = Shadow.extract(call);
        // The state goes on the shadow for getState and into the details as well; a null number
        // gives a null handle, as for a withheld caller.
        shadow.setState(state);
        shadow.setDetails(CallDetailsBuilder.newBuilder().setState(state)
                .setHandle(number == null ? null : Uri.fromParts("tel", number, null)).build());
        // Recorded before onCallAdded, so tearDown removes the call even if the service throws.
        calls.add(call);
        service.onCallAdded(call);
        return call;
    }

    private CallShowActivity openScreen() {
        // Builds the screen from the intent the service started; getNextStartedActivity hands out
        // each started intent only once.
        return Robolectric.buildActivity(CallShowActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper so that results
        // posted from background work get applied; the final assert fails on timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertExits(Runnable action) {
        try {
            action.run();
            // Reached only if the action returns without exiting; fail throws an AssertionError,
            // which the catch below does not take.
            fail("exitProcess not reached");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
    }

    private static String text(CallShowActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingCallShowsContactCarrierRegionAndAnswerReachesCall() throws Exception {
        // A call that is only dialing (tc1) opens no screen.
        addCall("13800138000", Call.STATE_DIALING);
        assertNull(shadowOf(app).getNextStartedActivity());

        addCall("13800138000", Call.STATE_RINGING);
        CallShowActivity screen = openScreen();
        // The name is found despite the spaces stored in the contact.
        await(() -> text(screen, R.id.tv_name).equals("张三"));
        assertEquals("中国移动 北京市", text(screen, R.id.tv_address));

        // qtv_preview2 answers, so telecom gets answerCall with the ringing call's id, tc2.
        assertExits(() -> screen.findViewById(R.id.qtv_preview2).performClick());
        assertTrue(telecom.contains("answerCall tc2"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withheldNumberOpensScreenAndAnswerReachesCall() throws Exception {
        addCall(null, Call.STATE_RINGING);
        CallShowActivity screen = openScreen();
        // A withheld number leaves the address line as a single space.
        assertEquals(" ", text(screen, R.id.tv_address));

        assertExits(() -> screen.findViewById(R.id.qtv_preview2).performClick());
        assertTrue(telecom.contains("answerCall tc1"));
    }

    @Test
    public void pictureShownAndHangUpReachesCall() throws Exception {
        File picture = new File(app.getCacheDir(), "show.png");
        // Writes a 40 by 40 PNG and stores its path under showPath in the myShow preferences,
        // where the screen finds the picture; commit writes it before the call arrives.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.getSharedPreferences("myShow", 0).edit().putString("showPath", picture.getPath()).commit();

        Call call = addCall("13800138000", Call.STATE_RINGING);
        CallShowActivity screen = openScreen();
        await(() -> ((ImageView) screen.findViewById(R.id.image_view)).getDrawable() != null);

        ((ShadowCall) Shadow.extract(call)).triggerStateChanged(Call.STATE_RINGING);
        // A repeated ringing state change leaves the screen open.
        assertFalse(screen.isFinishing());
        // qtv_preview1 hangs up, so telecom gets disconnectCall tc1.
        assertExits(() -> screen.findViewById(R.id.qtv_preview1).performClick());
        assertTrue(telecom.contains("disconnectCall tc1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void secondCallTakesOverWhenFirstIsGoneAndOtherStateEndsScreen() throws Exception {
        Call first = addCall("+8613912345678", Call.STATE_RINGING);
        Call second = addCall("13800138000", Call.STATE_RINGING);
        // Drops one of the two started intents, and openScreen builds the screen from the other.
        shadowOf(app).getNextStartedActivity();
        // With second removed, the screen shows first; no contact matches its number, so the
        // number itself stands as the name.
        service.onCallRemoved(second);

        CallShowActivity screen = openScreen();
        await(() -> text(screen, R.id.tv_name).equals("+8613912345678"));
        assertEquals("中国移动 江苏省常州市", text(screen, R.id.tv_address));

        // A move to the active state ends the screen and exits.
        assertExits(() -> ((ShadowCall) Shadow.extract(first)).triggerStateChanged(Call.STATE_ACTIVE));
        assertTrue(screen.isFinishing());
    }
}

/*
 * Unit-level checks of support code that the app's own screens don't reach: punctuation
 * normalizing, the SSL socket factory, Glide-style request tracking and lifecycle forwarding, the
 * connectivity monitor, the two data fetchers, the token factory, rule-context child lookup and
 * the channel-aware token cursor. Each test builds its own objects, so the tests share no state
 * beyond the Robolectric application held in context. The connectivity test changes that
 * application's granted permissions and the shadow ConnectivityManager, and it runs only inside a
 * single test method.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.antlr.v4.runtime.CommonToken;
import org.antlr.v4.runtime.ListTokenSource;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenSource;
import org.antlr.v4.runtime.misc.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fetch.InputStreamAssetFetcher;
import app.fetch.ParcelFileDescriptorFetcher;
import app.lifecycle.ConnectivityMonitor;
import app.lifecycle.ConnectivityMonitorFactory;
import app.lifecycle.LifecycleListenerSet;
import app.lifecycle.RequestTracker;
import app.parser.CommonTokenFactory;
import app.parser.ParserRuleContext;
import app.parser.TextResolver;
import app.parser.TokenStreamCursor;
import app.text.PunctuationNormalizer;
import app.tree.ChildContext;
import app.tree.ErrorNode;
import magnet.search.SslUtils;

/**
 * The public calls that the app itself doesn't make: text, SSL, the image-loading support layer
 * and the parse-tree runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportLayersTest {
    /**
     * The Robolectric application, used as the Context for the connectivity monitor, the
     * broadcasts it listens to and the asset fetcher.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void punctuationBecomesAsciiAndSslHasAFactory() {
        // The expected value fixes the mapping: full-width comma and ideographic full stop become
        // ',' and '.', the lenticular brackets become '[' and ']', full-width question mark,
        // exclamation mark and parentheses become ASCII, and curly double quotes become '"'. Plain
        // letters pass through unchanged.
        assertEquals("a,b.[c]?!(d)\"e\"", PunctuationNormalizer.normalizePunctuation("a，b。【c】？！（d）“e”"));
        // Only checks that a factory is returned. No connection is made.
        assertNotNull(SslUtils.getSocketFactory());
    }

    /** A request that only keeps its state. */
    static class FakeRequest implements Request {
        /**
         * State flags the tracker tests read. complete is set directly by the test to model a
         * finished request, and isAnyResourceSet reports the same flag.
         */
        boolean running, complete, cleared;

        /**
         * begin also resets cleared, so a request cleared earlier and then begun again reads as
         * running and not cleared.
         */
        public void begin() { running = true; cleared = false; }
        public void clear() { running = false; cleared = true; }
        /**
         * pause stops a request without marking it cleared. This is how the test tells
         * pauseRequests apart from pauseAllRequests.
         */
        public void pause() { running = false; }
        public boolean isRunning() { return running; }
        public boolean isComplete() { return complete; }
        public boolean isCleared() { return cleared; }
        public boolean isAnyResourceSet() { return complete; }
        /**
         * Equivalence is identity, so the tracker can only match a request against the same
         * object.
         */
        public boolean isEquivalentTo(Request other) { return other == this; }
    }

    @Test
    public void requestTrackerRunsPausesResumesAndClears() {
        RequestTracker tracker = new RequestTracker();
        FakeRequest running = new FakeRequest();
        FakeRequest done = new FakeRequest();
        done.complete = true;
        // The tracker is not paused yet, so runRequest is expected to begin each request at once,
        // including the complete one.
        tracker.runRequest(running);
        tracker.runRequest(done);
        assertTrue(running.isRunning());

        // pauseRequests is expected to pause the running request, leaving it stopped but not
        // cleared.
        tracker.pauseRequests();
        assertFalse(running.isRunning());
        assertFalse(running.isCleared());
        FakeRequest late = new FakeRequest();
        // While the tracker is paused, a new request is expected to be cleared instead of begun.
        // resumeRequests then begins it together with the paused one.
        tracker.runRequest(late);
        assertTrue(late.isCleared());
        tracker.resumeRequests();
        assertTrue(running.isRunning() && late.isRunning());

        // pauseAllRequests goes further than pauseRequests: both the running and the complete
        // request end up cleared.
        tracker.pauseAllRequests();
        assertTrue(running.isCleared() && done.isCleared());
        // The tracker is still paused from pauseAllRequests, so restartRequests is expected to
        // leave the request stopped. Only the following resume begins it, and the complete request
        // is not begun again.
        tracker.restartRequests();
        assertFalse(running.isRunning());
        tracker.resumeRequests();
        assertTrue(running.isRunning());
        assertFalse(done.isRunning());

        // Per the assertions, a null request counts as handled and returns true, while a request
        // the tracker never saw returns false.
        assertTrue(tracker.clearAndRemoveRequest(null));
        assertFalse(tracker.clearAndRemoveRequest(new FakeRequest()));
        // clearRequests clears every tracked request and forgets them, so removing running
        // afterwards returns false.
        tracker.clearRequests();
        assertTrue(running.isCleared() && late.isCleared());
        assertFalse(tracker.clearAndRemoveRequest(running));
    }

    @Test
    public void listenerSetForwardsLifecycleToTargets() {
        List<String> calls = new ArrayList<>();
        CustomTarget<Object> target = new CustomTarget<Object>() {
            public void onResourceReady(Object resource, Transition<? super Object> transition) { }
            public void onLoadCleared(Drawable placeholder) { }
            public void onStart() { calls.add("start"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
        };
        LifecycleListenerSet set = new LifecycleListenerSet();
        set.addListener(target);
        set.onStart();
        set.onStop();
        set.onDestroy();
        // Once the target is removed, the later onStart must not reach it. The list therefore
        // holds exactly the three calls made while it was registered.
        set.removeListener(target);
        set.onStart();
        assertEquals(List.of("start", "stop", "destroy"), calls);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void connectivityMonitorReportsChangesOnlyWithPermissionAndWhileStarted() {
        List<Boolean> changes = new ArrayList<>();
        ConnectivityMonitorFactory factory = new ConnectivityMonitorFactory();
        // Built before ACCESS_NETWORK_STATE is granted, so the factory returns a different monitor
        // class than the one built after the grant. That first monitor must never report.
        ConnectivityMonitor noOp = factory.createConnectivityMonitor(context, changes::add);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityMonitor monitor = factory.createConnectivityMonitor(context, changes::add);
        assertFalse(noOp.getClass() == monitor.getClass());

        noOp.onStart();
        monitor.onStart();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later. That last broadcast then
        // carries a real change that the stopped monitor must ignore.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network, this broadcast is the change from connected to disconnected.
        // Idling the main looper delivers it to the receiver.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // A second broadcast with the same state must not add another entry: only changes are
        // reported.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // After onStop, restoring the network and broadcasting again must report nothing. The
        // whole run therefore yields exactly one false.
        monitor.onStop();
        Shadows.shadowOf(manager).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(List.of(false), changes);
    }

    @Test
    public void fetchersOpenCloseAndRewind() throws Exception {
        InputStreamAssetFetcher asset = new InputStreamAssetFetcher(context.getAssets(), "magnetw.json");
        // The asset's first byte is expected to be '[', and reading after the fetcher's close must
        // fail with IllegalStateException. So close closes the very stream loadData returned.
        InputStream in = asset.loadData();
        assertEquals('[', in.read());
        asset.close();
        assertThrows(IllegalStateException.class, in::read);

        File file = File.createTempFile("descriptor", ".txt");
        // A three-byte file, so seeking to offset 2 stays inside it.
        Files.write(file.toPath(), "abc".getBytes());
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        ParcelFileDescriptorFetcher fetcher = (ParcelFileDescriptorFetcher)
                new ParcelFileDescriptorFetcher.ParcelFileDescriptorFetcherFactory().build(descriptor);
        // Robolectric keeps descriptor offsets for Os.lseek apart from the file itself
        Os.lseek(descriptor.getFileDescriptor(), 2, OsConstants.SEEK_SET);
        // loadData returns the same descriptor it was built with and rewinds it. Asking lseek for
        // a zero move from SEEK_CUR reads the current offset, which must now be 0, not 2.
        assertSame(descriptor, fetcher.loadData());
        assertEquals(0, Os.lseek(descriptor.getFileDescriptor(), 0, OsConstants.SEEK_CUR));
    }

    @Test
    public void tokenFactoryTakesGivenTextOrCopiesItOnlyWhenAsked() {
        // Whatever TextResolver method is called, the proxy returns "text" followed by its first
        // argument. This shows which value the factory passes when it fetches the text itself.
        TextResolver resolver = (TextResolver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TextResolver.class}, (proxy, method, args) -> "text" + args[0]);
        Pair<TokenSource, TextResolver> source = new Pair<>(null, resolver);
        CommonToken given = CommonTokenFactory.DEFAULT.create(source, 5, "given", 1, 2, 4, 7, 3);
        assertEquals("given", given.getText());
        assertEquals(7, given.getLine());
        assertEquals(3, given.getCharPositionInLine());
        assertEquals(1, given.getChannel());
        // With no text given, the default factory leaves the text null and does not ask the
        // resolver.
        assertNull(CommonTokenFactory.DEFAULT.create(source, 5, null, 0, 2, 4, 1, 0).getText());
        // A factory built with true asks the resolver for the start..stop range. Here that is
        // 2..4, which yields "text2..4".
        assertEquals("text2..4", new CommonTokenFactory(true).create(source, 5, null, 0, 2, 4, 1, 0).getText());
    }

    /**
     * Two distinct ChildContext subclasses, so the lookups can be checked to filter by exact type
     * and to count indexes within one type only.
     */
    public static class AContext extends ChildContext { }

    public static class BContext extends ChildContext { }

    @Test
    public void ruleContextFindsChildrenByTypeAndIndex() {
        // An empty context returns null for index 0 and an empty list for any type, rather than
        // failing.
        ParserRuleContext root = new ParserRuleContext();
        assertNull(root.getChild(0));
        assertTrue(root.getRuleContexts(AContext.class).isEmpty());
        AContext a1 = new AContext();
        AContext a2 = new AContext();
        root.addRuleChild(a1);
        root.addRuleChild(new BContext());
        root.addRuleChild(a2);
        ErrorNode e1 = root.addErrorNode(new ErrorNode(new CommonToken(9, "x")));
        ErrorNode e2 = root.addErrorNode(new ErrorNode(new CommonToken(9, "y")));
        assertSame(root, a2.getParentContext());
        assertSame(root, e1.getParent());
        // Children in order: a1, a B context, a2, then error nodes e1 and e2, which makes five.
        // Both rule children and error nodes get root as their parent.
        assertEquals(5, root.getChildCount());
        // The index counts only AContext children. Index 1 is a2, even though a BContext sits
        // between a1 and a2, and index 2 has no match, so the result is null.
        assertSame(a2, root.getTypedRuleContext(AContext.class, 1));
        assertNull(root.getTypedRuleContext(AContext.class, 2));
        assertEquals(Arrays.asList(a1, a2), root.getRuleContexts(AContext.class));
        // Error nodes match by their token type. Both carry type 9, so occurrence 1 is e2, and
        // type 8 finds nothing.
        assertSame(e2, root.getTokenOfType(9, 1));
        assertNull(root.getTokenOfType(8, 0));
        // Dropping e2 leaves a single type-9 node, so occurrence 1 becomes null. An index past the
        // end also gives null.
        root.removeLastChild();
        assertNull(root.getTokenOfType(9, 1));
        assertNull(root.getChild(9));
    }

    /** A cursor that can be placed, as a parser's consume would. */
    static class Cursor extends TokenStreamCursor {
        Cursor(TokenSource source) {
            super(source);
        }

        Cursor at(int i) {
            // The buffer is filled before index is set, so the position points at tokens that are
            // already loaded.
            fillBuffer();
            index = i;
            return this;
        }
    }

    @Test
    public void cursorLooksAheadAndBehindOnItsChannel() {
        List<CommonToken> tokens = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            CommonToken t = new CommonToken(1, "t" + i);
            // Even tokens t0, t2 and t4 go on channel 0 and odd ones on channel 1. Only the
            // channel-0 tokens count when the cursor looks around.
            t.setChannel(i % 2);
            t.setTokenIndex(i);
            tokens.add(t);
        }
        Cursor cursor = new Cursor(new ListTokenSource(tokens));
        // Lookahead k is the k-th channel-0 token from the start: 1 gives t0, 2 gives t2, 3 gives
        // t4. Past them comes the EOF that ListTokenSource adds, and any larger k keeps returning
        // EOF.
        assertEquals("t0", cursor.getToken(1).getText());
        assertEquals("t2", cursor.getToken(2).getText());
        assertEquals("t4", cursor.getToken(3).getText());
        assertEquals(Token.EOF, cursor.getToken(4).getType());
        assertEquals(Token.EOF, cursor.getToken(9).getType());
        // k of 0 is null, and so is a lookback from position 0, which has nothing behind it.
        assertNull(cursor.getToken(0));
        assertNull(cursor.getToken(-1));

        // At position 4 (t4), lookback -1 skips channel-1 t3 and lands on t2, and -2 lands on t0.
        // -5 runs past the start and gives null.
        cursor.at(4);
        assertEquals("t2", cursor.getToken(-1).getText());
        assertEquals("t0", cursor.getToken(-2).getText());
        assertNull(cursor.getToken(-5));

        for (CommonToken t : tokens) {
            t.setChannel(0);
        }
        // A fresh cursor is needed after moving every token to channel 0. Then lookahead counts
        // all of them, so 2 gives t1 and 4 gives t3.
        cursor = new Cursor(new ListTokenSource(tokens));
        assertEquals("t1", cursor.getToken(2).getText());
        assertEquals("t3", cursor.getToken(4).getText());
    }
}

package ads.callbacks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.impl.g1_2;
import com.chartboost.sdk.impl.u8_2;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.a_2$e;
import com.inmobi.media.c7_2;
import com.inmobi.media.w9_2;
import com.inmobi.media.y7_2;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import r4.h0_2;

import tv.superawesome.lib.samodelspace.saad.SAAd;

import z2.f1_2;
import z2.i0_2;
import z2.j1_2;
import z2.n1_2;
import z2.o0_2;
import z2.x1_2;

/**
 * Runs one callback chosen by id, casting receiver and payload to the types that case expects. A
 * mismatched pair fails with ClassCastException when run.
 */
public final class AdCallbackTask implements Runnable {

    public final int id;
    public final Object receiver;
    public final Object payload;

    public AdCallbackTask(int id, Object receiver, Object payload) {
        this.id = id;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String responseId = null;

        // Any id outside 0 to 25 falls to the default case, which treats receiver as the
        // SuperAwesome view.
        switch (id) {
            case 0:
                androidx.appcompat.app.h_2.a_2 executor = (androidx.appcompat.app.h_2.a_2) receiver;
                Runnable task = (Runnable) payload;
                // The finally makes executor.a() run even when the task throws. The exception
                // still propagates afterwards.
                try {
                    task.run();
                } finally {
                    executor.a();
                }
                return;
            case 1:
                g1_2.e((BannerCallback) receiver, (Banner) payload);
                return;
            case 2:
                u8_2.a((StartCallback) receiver, (StartError) payload);
                return;
            case 3:
                NativeAd nativeAd = (NativeAd) receiver;
                com.velvovik.adapters.admob.i_2 adapter = (com.velvovik.adapters.admob.i_2) payload;
                nativeAd.setOnPaidEventListener(adapter);
                com.velvovik.mediation.m_2 agent = adapter.f;
                ResponseInfo info = nativeAd.getResponseInfo();
                if (info != null) {
                    responseId = info.getResponseId();
                }
                // When the ad has no response info, h is overwritten with null rather than keeping
                // an earlier value.
                agent.h = responseId;
                adapter.f.O(new com.velvovik.adapters.admob.h_2(nativeAd));
                return;
            case 4:
                com.velvovik.mediation.bidding.d bidding = (com.velvovik.adapters.inmobi.d) receiver;
                Throwable    e  = (Throwable) payload;
                int         classState = com.velvovik.adapters.inmobi.d.u;
                bidding.B(e.toString());
                return;
            case 5:
                com.velvovik.mediation.e_2 contentAgent = (com.velvovik.mediation.e_2) receiver;
                Activity activity = (Activity) payload;
                com.velvovik.internal.content.d adShowController = com.velvovik.internal.content.d.h;
                // Any Throwable from W is reported to X as text, so nothing escapes this task.
                try {
                    contentAgent.W(activity);
                    return;
                } catch (Throwable th) {
                    contentAgent.X(th.toString());
                    return;
                }
            case 6:
                Context context = (Context) receiver;
                com.velvovik.internal.impl.b_2 initializer = (com.velvovik.internal.impl.b_2) payload;
                com.velvovik.internal.services.o.a(context);
                com.velvovik.internal.services.l_2.a(com.velvovik.internal.services.o.g(), 64);
                com.velvovik.mediation.c_2 admob = com.velvovik.internal.services.o.a.f("AdMob");
                // If no "AdMob" entry is registered, the initializer gets a k2.b_2 result instead
                // of being started.
                if (admob != null) {
                    admob.initialize$com_velvovik_sdk_android(initializer);
                    return;
                } else {
                    initializer.a(new k2.b_2(3));
                    return;
                }
            case 7:
                com.velvovik.internal.integration.i_2 step = (com.velvovik.internal.integration.i_2) receiver;
                com.velvovik.internal.integration.h_2   casVersion  = (com.velvovik.internal.integration.h_2) payload;
                step.b(casVersion);
                return;
            case 8:
                com.velvovik.mediation.c_2 network = (com.velvovik.mediation.c_2) receiver;
                String         error   = (String) payload;
                // A null payload means success. Any non-null string is the failure message.
                if (error == null) {
                    String networkName = network.a;
                    if (com.velvovik.internal.services.o.k) {
                        // Priority 3 is Log.DEBUG, written only while o.k is set. Failures use 6
                        // (Log.ERROR) and are always logged.
                        Log.println(3, "CAS.AI", "Initialization [" + networkName + "] Successes");
                    }
                    network.c           = 0;
                    network.d_3 = null;
                } else {
                    Log.println(6, "CAS.AI", "Initialization [" + network.a + "] " + error);
                    network.c = 5;
                    network.d_3 = error;
                    // After a failure, a delayed c_2 task is scheduled for this network with a
                    // delay argument of 30000.
                    com.velvovik.sdk.base.b_2.d(30000, new com.velvovik.internal.content.c_2(network, 2));
                }
                // Listeners are notified on both success and failure.
                Iterable listeners = network.e;
                if (listeners != null) {
                    Iterator it = listeners.iterator();
                    while (it.hasNext()) {
                        com.velvovik.mediation.h_2 listener = (com.velvovik.mediation.h_2) it.next();
                        listener.g(network);
                    }
                }
                // The list is cleared only on success. After a failure the same listeners stay
                // registered and are notified again by a later result.
                if (error == null) {
                    network.e = null;
                }
                return;
            case 9:
                i0_2 player = (i0_2) receiver;
                o0_2.d       update       = (o0_2.d) payload;
                // C counts outstanding operations. The rest of the update is applied only once
                // this count drops to exactly 0.
                int pendingAcks = player.C -= update.c;
                boolean discontinuity;
                // D and F are kept on the player between updates. E stays true until a completed
                // batch consumes it.
                if (update.d) {
                    player.D = update.e;
                    player.E = true;
                }
                if (update.f) {
                    player.F = update.g;
                }
                if (pendingAcks == 0) {
                    x1_2 timeline = update.b.a;
                    // When moving from a non-empty timeline to an empty one, c0 and d0 are reset
                    // to -1 and 0.
                    if (!player.b0.a.p() && timeline.p()) {
                        player.c0 = -1;
                        player.d0 = 0L;
                    }
                    if (!timeline.p()) {
                        // Children are assigned by index, so m must have exactly as many entries
                        // as player.n.
                        List timelines = Arrays.asList(((n1_2) timeline).m);
                        r4.a_2.d(timelines.size() == player.n.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((i0_2.d) player.n.get(i)).b = (x1_2) timelines.get(i);
                        }
                    }
                    // Long.MIN_VALUE + 1 serves as the "no position" value and is passed on
                    // unchanged when there is no discontinuity.
                    long discontinuityPosition = -9223372036854775807L;
                    if (!player.E) {
                        discontinuityPosition = -9223372036854775807L;
                        discontinuity           = false;
                    } else if (update.b.b.equals(player.b0.b) && update.b.d == player.b0.r) {
                        discontinuity = false;
                    } else {
                        discontinuity = true;
                    }
                    if (discontinuity) {
                        if (!timeline.p() && !update.b.b.a()) {
                            j1_2 playbackInfo  = update.b;
                            b4.s_2   periodId  = playbackInfo.b;
                            long  startPosition      = playbackInfo.d;
                            timeline.g(periodId.a, player.m);
                            // Adds the offset that timeline.g stored in player.m for this period.
                            // For example, a start of 5000 plus m.e of 2000 gives 7000.
                            discontinuityPosition = startPosition + player.m.e;
                        } else {
                            discontinuityPosition = update.b.d;
                        }
                    }
                    // E is cleared so the next batch reports a discontinuity only if it sets its
                    // own.
                    player.E = false;
                    player.Q(update.b, 1, player.F, discontinuity, player.D, discontinuityPosition);
                    return;
                }
                return;
            case 10:
                f1_2.a_2 eventListener = (f1_2.a_2) receiver;
                Pair pair = (Pair) payload;
                eventListener.this$0.h.E((Integer) pair.first, (b4.t_2.b_2) pair.second);
                return;
            case 11:
                b3.l_2.a_2 messageDispatcher = (b3.l_2.a_2) receiver;
                String str = (String) payload;
                b3.l_2 messageListener = messageDispatcher.b;
                int messageUtilValue = h0_2.a;
                messageListener.f(str);
                return;
            case 12:
                b3.l_2.a_2 errorDispatcher = (b3.l_2.a_2) receiver;
                Exception exc = (Exception) payload;
                b3.l_2 errorListener = errorDispatcher.b;
                int errorUtilValue = h0_2.a;
                errorListener.j(exc);
                return;
            case 13:
                r4.u_2 counter = (r4.u_2) receiver;
                r4.u_2.a_2 countCallback = (r4.u_2.a_2) payload;
                int count;
                // Only the read of d happens under the lock on c. The callback runs after the lock
                // is released.
                synchronized (counter.c) {
                    count = counter.d;
                }
                countCallback.a(count);
                return;
            case 14:
                s4.m_2.a_2 nameDispatcher = (s4.m_2.a_2) receiver;
                String     string  = (String) payload;
                s4.m_2 nameListener = nameDispatcher.b;
                int nameUtilValue = h0_2.a;
                nameListener.b(string);
                return;
            case 15:
                InMobiBanner.a((InMobiBanner) receiver, (a9.a_2) payload);
                return;
            case 16:
                com.inmobi.ads.controllers.a_2.d((com.inmobi.ads.controllers.a_2) receiver, (w9_2) payload);
                return;
            case 17:
                a_2$e.a((c7_2) receiver, (com.inmobi.ads.controllers.a_2) payload);
                return;
            case 18:
                com.inmobi.ads.controllers.b_2.a((com.inmobi.ads.controllers.b_2) receiver, (AdMetaInfo) payload);
                return;
            case 19:
                com.inmobi.ads.controllers.c_2.y((com.inmobi.ads.controllers.c_2) receiver, (AdMetaInfo) payload);
                return;
            case 20:
                com.inmobi.ads.controllers.e_2.t((com.inmobi.ads.controllers.e_2) receiver, (Map) payload);
                return;
            case 21:
                y7_2.C((y7_2) receiver, (AdMetaInfo) payload);
                return;
            case 22:
                LevelPlayNativeAd levelPlayAd = (LevelPlayNativeAd) receiver;
                AdInfo       adInfo  = (AdInfo) payload;
                LevelPlayNativeAdListener impressionListener = levelPlayAd.c;
                // Without a registered listener the impression is dropped.
                if (impressionListener != null) {
                    impressionListener.onAdImpression(levelPlayAd, adInfo);
                    return;
                }
                return;
            case 23:
                com.ironsource.mediationsdk.testSuite.e.b_2 testSuiteView = (com.ironsource.mediationsdk.testSuite.e.b_2) receiver;
                String         script     = (String) payload;
                testSuiteView.c.loadUrl("javascript:" + script);
                return;
            case 24:
                BiddingBaseManager.a((BiddingBaseManager) receiver, (String) payload);
                return;
            case 25:
                ShowOperationState.b((ShowOperationState) receiver, (String) payload);
                return;
            default:
                final tv.superawesome.sdk.publisher.a_2 view = (tv.superawesome.sdk.publisher.a_2) receiver;
                String url  = (String) payload;
                SAAd ad = view.d_3;
                // A dialog is shown first when the ad's r.g flag or view.c is set. Otherwise the
                // url goes straight to view.b.
                if ((ad != null && ad.r != null && ad.r.g) || view.c) {
                    Context viewContext = view.getContext();
                    ed.b_2 clickListener = new ed.b_2(view, url);
                    nc.b_2 previousDialog = view.q;
                    // The previous dialog gets b() before being replaced, so view.q holds only the
                    // newest one.
                    if (previousDialog != null) {
                        previousDialog.b();
                    }
                    nc.b_2 dialog = new nc.b_2();
                    view.q = dialog;
                    dialog.d = clickListener;
                    dialog.a(viewContext);
                    return;
                }
                view.b(url);
                return;
        }
    }
}

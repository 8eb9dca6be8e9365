/*
 * Sends the ad-config request through a service built by ApiClient to the LocalBackend held by
 * Host.SERVER, where each test registers its own handler for the path. The three cases cover a
 * normal reply unwrapped to its data, a business error thrown with its code and message, and a
 * failed handler that reaches the caller as an HTTP 408 and is then turned into a network-error
 * state by NetErrorHandler.
 */
package com.jalvitra.shimi.comn.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import com.alibaba.fastjson.JSONObject;
import com.jalvitra.shimi.comn.basic.NetState;
import com.jalvitra.shimi.comn.basic.NetStateType;
import com.jalvitra.shimi.comn.basic.ResponseError;
import com.jalvitra.shimi.comn.basic.Root;
import com.jalvitra.shimi.comn.bean.beans.AdPlacementIdInfo;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.forms.EmptyForm;
import com.jalvitra.shimi.comn.ext.RequestHelper;
import com.jalvitra.shimi.comn.net.services.AppConfigApi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import standin.backend.LocalBackend;

/** The request pipeline: ApiClient, its interceptors and converter, and the unwrap of the envelope. */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {
    /**
     * Handlers are registered under this path, so it has to match the path that adLevelConfig
     * requests.
     */
    private static final String PATH = "user/app/adLevelConfig";
    private LocalBackend backend;

    @Before
    public void pointAppAtBackend() throws Exception {
        // The Host is built only for what its constructor sets up, and the instance is dropped;
        // the backend is then read from the static SERVER.
        new Host();
        backend = Host.SERVER.getBackend();
    }

    private Root<AdPlacementIdInfo> call() {
        // blockingFirst waits for the first item and rethrows a runtime error unchanged, which is
        // how the HttpException reaches the catch in the third test.
        return ApiClient.INSTANCE.createService(AppConfigApi.class).adLevelConfig(new EmptyForm()).blockingFirst();
    }

    @Test
    public void successGivesTheDataAndSendsTheCommonParamsInTheHeader() {
        backend.on(PATH, c -> {
            JSONObject obj = new JSONObject();
            // The reply echoes the "t" parameter the backend received, so "stream-A" below shows
            // the client sent t with the value A.
            obj.put("newStreamUnitId", "stream-" + c.getParams().get("t"));
            return obj;
        });
        // Null means the caller lists no business codes as handled.
        AdPlacementIdInfo info = RequestHelper.INSTANCE.unwrap(call(), null);
        assertEquals("stream-A", info.getNewStreamUnitId());
    }

    @Test
    public void businessErrorThrowsItsCodeEvenWhenTheCallerHandlesThatCode() {
        backend.on(PATH, c -> {
            throw new LocalBackend.BusinessError(1001, "余额不足");
        });
        Root<AdPlacementIdInfo> root = call();
        Throwable thrown = null;
        try {
            // Code 1001 is listed as handled, yet unwrap must still throw a ResponseError carrying
            // it.
            RequestHelper.INSTANCE.unwrap(root, new int[] {1001});
        } catch (Throwable e) {
            thrown = e;
        }
        assertTrue("a business error must throw its code", thrown instanceof ResponseError);
        assertEquals(1001, ((ResponseError) thrown).getBusiCode());
        assertEquals("余额不足", ((ResponseError) thrown).getBusiMessage());
    }

    @Test
    public void droppedConnectionBecomesANetworkError() {
        backend.on(PATH, c -> {
            // A handler failing with a non-business exception is expected to come back to the
            // client as HTTP 408, as the assertions below check.
            throw new IllegalStateException("connection dropped");
        });
        Throwable error = null;
        try {
            call();
        } catch (Throwable e) {
            error = e;
        }
        assertTrue(error instanceof retrofit2.HttpException);
        assertEquals(408, ((retrofit2.HttpException) error).code());
        MutableLiveData<NetState> state = new MutableLiveData<>();
        NetErrorHandler.INSTANCE.handleError(error, state);
        // The state can be delivered through the main looper, so the looper is idled before the
        // value is read.
        ShadowLooper.idleMainLooper();
        assertEquals(NetStateType.NETWORK_ERROR, state.getValue().getState());
    }
}

/*
 * Builds what the plug-in tests share: JSON objects from alternating key-value arguments, an
 * AdSlotInfo with fixed ids, a callback that records the last result, and a count of matching log
 * lines. A test serves ads, requests them through an adapter with a Recorder, then asserts on the
 * Recorder's fields and on what count or logged find under the "TorchSdk" tag.
 */
package com.ak.torch.plgdtsdk;

import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.core.request.AdRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: JSON from key-value pairs, a slot, a recording callback and the core's log lines. */
public class AdTestSupport {
    public static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Keys sit at even indexes and values at odd ones. An odd count throws
            // ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
            // ClassCastException.
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * The ids are fixed, so tests that expect "torch-1", "source-1" or an action url starting with
     * "slot-1" depend on these values.
     */
    public static AdSlotInfo slot(String posId, int adCount) {
        return new AdSlotInfo(json("app_id", "app-1", "pos_id", posId, "ad_count", adCount, "width", 600,
                "height", 0, "torch_space_id", "torch-1", "source_space_id", "source-1", "slot_id", "slot-1",
                "action_url", "https://act.test/a"));
    }

    /** How many lines the core logged that hold every part. */
    public static int count(String... parts) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TorchSdk")) {
            boolean all = true;
            for (String part : parts) {
                // With no parts given, every logged line counts.
                all &= item.msg.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    public static boolean logged(String... parts) {
        return count(parts) > 0;
    }

    public static class Recorder<T> implements AdRequestCallback<T> {
        public T data;
        /**
         * Stays -1 until onFail runs, so a test can tell a failure from no call at all.
         */
        public int failCode = -1;
        public String failMsg;
        /**
         * Both outcomes set it, so a test can check which thread delivered the result.
         */
        public Thread thread;

        @Override
        public void onSuccess(Result<T> result) {
            data = result.data;
            thread = Thread.currentThread();
        }

        @Override
        public void onFail(int code, String msg) {
            failCode = code;
            failMsg = msg;
            thread = Thread.currentThread();
        }
    }
}

/*
 * Turns Inneractive SDK callback data into calls on a mediation AdAgent. reportImpression sends a
 * USD-priced impression to updateRevenue, and for any other currency only notifies the agent's
 * content listener, if there is one. reportError maps each InneractiveErrorCode to a call to
 * either dispatchError or postDelayed, with a code and a message. A null code and NO_FILL take the
 * same dispatchError path.
 */
package com.velvovik.adapters.exchange;

import kotlin.jvm.internal.Intrinsics;

import com.velvovik.internal.content.AgentEventHandler;
import com.velvovik.mediation.AdAgent;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

public final class InneractiveAdHelper {

    public static void reportImpression(AdAgent agent, ImpressionData data) {
        Intrinsics.checkNotNullParameter(agent, "<this>");
        Intrinsics.checkNotNullParameter(data, "data");
        // areEqual accepts a null currency, which then takes the listener branch, as does any
        // non-USD code such as EUR.
        if (Intrinsics.areEqual(data.getPricing().getCurrency(), "USD")) {
            agent.updateRevenue(0, data.getPricing().getValue());
        } else {
            AgentEventHandler handler = agent.getContentListener();
            if (handler != null) handler.trackImpression(agent);
        }
    }

    public static void reportError(AdAgent agent, InneractiveErrorCode errorCode) {
        Intrinsics.checkNotNullParameter(agent, "<this>");
        String message;
        // Stays 0 for the not-initialized and default cases; only the connection and timeout cases
        // change it.
        int code = 0;
        if (errorCode == null) {
            agent.dispatchError(3);
            return;
        }
        switch (errorCode) {
            case NO_FILL:
                agent.dispatchError(3);
                return;
            case CONNECTION_TIMEOUT:
            case CONNECTION_ERROR:
            case LOAD_TIMEOUT:
            case IN_FLIGHT_TIMEOUT:
                code = 2;
                message = errorCode.toString();
                break;
            case UNKNOWN_APP_ID:
            case INVALID_INPUT:
            case ERROR_CONFIGURATION_MISMATCH:
            case ERROR_CONFIGURATION_NO_SUCH_SPOT:
            case SPOT_DISABLED:
            case UNSUPPORTED_SPOT:
                // Configuration and spot errors return here with code 6 and the enum name, so they
                // skip the shared post below.
                agent.postDelayed(6, -1, errorCode.toString());
                return;
            case SDK_NOT_INITIALIZED:
            case SDK_NOT_INITIALIZED_OR_CONFIG_ERROR:
                // Both "not initialized" codes keep code 0 with a fixed message.
                message = "Not initialized";
                break;
            default:
                message = errorCode.toString();
                break;
        }
        // Reached only by cases that break: code 2 with the enum name for connection and timeout
        // errors, or code 0 otherwise.
        agent.postDelayed(code, -1, message);
    }
}

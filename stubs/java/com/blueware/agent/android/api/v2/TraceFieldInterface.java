// Stand-in for the monitoring agent's trace marker interface (no members: the callers need none).
package com.blueware.agent.android.api.v2;

public interface TraceFieldInterface {
}

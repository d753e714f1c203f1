// Stand-in for the Pangle (CSJ) ad SDK's error (the app reads none of its fields).
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}

// Stand-in for the vendor AI SDK's com.pospalai.bean.response.BaseAiResponse (a recognition answer); the SDK is not available to this build.
package com.pospalai.bean.response;

public class BaseAiResponse {
}

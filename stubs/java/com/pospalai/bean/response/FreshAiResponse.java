// Stand-in for the vendor AI SDK's com.pospalai.bean.response.FreshAiResponse (a fresh-food recognition answer); the SDK is not available to this build.
package com.pospalai.bean.response;

public class FreshAiResponse extends BaseAiResponse {
}

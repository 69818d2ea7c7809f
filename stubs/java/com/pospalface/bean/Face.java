// Stand-in for the vendor face SDK's bean com.pospalface.bean.Face (one recognition match); the SDK is not available to this build.
package com.pospalface.bean;

public class Face {
}

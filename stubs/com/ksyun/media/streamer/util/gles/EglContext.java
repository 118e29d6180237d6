// Stand-in for the KSY streamer's EglContext: the GL context the filters share; holds nothing here.
package com.ksyun.media.streamer.util.gles;

public class EglContext {
}

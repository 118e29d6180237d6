// Stand-in for the KSY streamer's TextureFormat: the format of a texture frame (only carried, never read here).
package com.ksyun.media.streamer.frame;

public class TextureFormat {
}

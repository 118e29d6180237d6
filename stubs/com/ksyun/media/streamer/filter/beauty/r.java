// Stand-in for an obfuscated class of the KSY streamer: the base of its image filters, as error listeners see them.
package com.ksyun.media.streamer.filter.beauty;

public class r {
}

// Stand-in for libVLC's old Java API (org.videolan.libvlc.LibVlcException): no native code.
package org.videolan.libvlc;

public class LibVlcException extends Exception {
}

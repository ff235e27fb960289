// Stand-in for AndroidAutoSize (me.jessyan.autosize, JitPack only): the marker an activity implements
// so that no screen-size adaptation applies to it. Nothing here adapts sizes, so it only marks.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}

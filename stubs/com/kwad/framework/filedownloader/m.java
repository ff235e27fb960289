// Stand-in for the ad SDK's download listener (outside code, obfuscated name): c(task) on completion, a(task, error)
// on failure.
package com.kwad.framework.filedownloader;

public class m {
    public void c(a_2 task) {
    }

    public void a(a_2 task, Throwable error) {
    }
}

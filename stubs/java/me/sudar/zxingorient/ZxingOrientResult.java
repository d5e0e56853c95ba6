package me.sudar.zxingorient;

/**
 * Stands for the ZxingOrient scan result: only the decoded text the app reads.
 */
public class ZxingOrientResult {

    private final String contents;

    ZxingOrientResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}

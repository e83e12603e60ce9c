/*
 * Holds the remote menu flags and the live version code; boxed types let a field missing from the
 * JSON read as null rather than false or zero.
 */
package sound.recorder.widget.model;

/**
 * The remote menu config; a field absent from the JSON stays null.
 */
public class MenuConfig {
    public Integer versionCode;
    public Boolean forceUpdate;
    public Boolean maintenance;
    public Boolean showDialog;
}

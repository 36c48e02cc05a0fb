/*
 * Declares three integer view ids as constants shared by implementers.
 */
package android.support.v4.app;

public interface ListFragmentTrojan {
    int INTERNAL_EMPTY_ID = 0x00ff0001;
    int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;
    int INTERNAL_LIST_CONTAINER_ID = 0x00ff0003;
}

/*
 * Contract for one person's gallery: select it, fetch its photo, count videos.
 */
package app.playback.gallery;

import com.jaltatia.ipc.bean.PeopleGalleryBean;

public interface PeopleGalleryPlayback {

    void setPeopleGallery(PeopleGalleryBean peopleGallery);

    int requestPhoto();

    int getPeopleGalleryVideoCount();
}

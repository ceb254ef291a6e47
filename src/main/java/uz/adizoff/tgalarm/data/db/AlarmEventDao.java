package uz.adizoff.tgalarm.data.db;

import Z1.d_2;

import androidx.lifecycle.LiveData;

/**
 * observeRecent is the only method without a trailing parameter, and it returns LiveData directly.
 */
public interface AlarmEventDao {
    Object allImagePaths(d_2 continuation);

    Object clear(d_2 continuation);

    Object insert(AlarmEvent alarmEvent, d_2 continuation);

    LiveData observeRecent();

    Object setImagePath(long id, String imagePath, d_2 continuation);

    Object trim(long limit, d_2 continuation);
}

/*
 * Declares the queries on stored alarm events. Every method except observeRecent takes a Kotlin
 * Continuation and so is a suspending call, while observeRecent returns a LiveData list to be
 * observed.
 */
package uz.adizoff.tgalarm.data.db;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.lifecycle.LiveData;

public interface AlarmEventDao {
    Object allImagePaths(Continuation<? super List<String>> continuation);

    Object clear(Continuation continuation);

    Object insert(AlarmEvent alarmEvent, Continuation<? super Long> continuation);

    LiveData<List<AlarmEvent>> observeRecent();

    Object setImagePath(long id, String imagePath, Continuation continuation);

    Object trim(long limit, Continuation continuation);
}

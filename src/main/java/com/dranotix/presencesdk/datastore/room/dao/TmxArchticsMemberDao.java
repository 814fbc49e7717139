/*
 * Maps Room operations on the TmxArchticsMemberInfo table: an insert that replaces a row with the
 * same primary key, a delete of one row matched by its key, a delete of all rows and a read of all
 * rows.
 */
package com.dranotix.presencesdk.datastore.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo;

import java.util.List;

/** Room access to the stored team (Archtics) members (implemented by the pre-generated {@link TmxArchticsMemberDao_Impl}). */
@Dao
public interface TmxArchticsMemberDao {
    /**
     * REPLACE makes storing a member again overwrite the stored row instead of failing on the key
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMember(TmxArchticsMemberInfo archticsMemberInfo);

    @Delete
    void deleteMember(TmxArchticsMemberInfo archticsMemberInfo);

    @Query("DELETE FROM TmxArchticsMemberInfo")
    void deleteAllMembers();

    @Query("SELECT * FROM TmxArchticsMemberInfo")
    List<TmxArchticsMemberInfo> getAllMembers();
}

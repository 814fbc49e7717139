/*
 * Maps Room operations on the TmxHostMemberInfo table: an insert that replaces a row with the same
 * primary key, a delete of one row matched by its key, a delete of all rows and a read of all
 * rows.
 */
package com.dranotix.presencesdk.datastore.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;

import java.util.List;

/** Room access to the stored host members (implemented by the pre-generated {@link TmxHostMemberDao_Impl}). */
@Dao
public interface TmxHostMemberDao {
    /**
     * REPLACE makes writing a host member again overwrite the stored row instead of failing on the
     * key conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMember(TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo);

    @Delete
    void deleteMember(TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo);

    @Query("DELETE FROM TmxHostMemberInfo")
    void deleteAllMembers();

    @Query("SELECT * FROM TmxHostMemberInfo")
    List<TmxAccountDetailsResponseBody.TmxHostMemberInfo> getAllMembers();
}

/*
 * Persists host member records in a SQLite table through Room and reads them back as a list. Each
 * write runs in its own database transaction that is marked successful only after the statement
 * completes, so a thrown exception leaves the table unchanged. Three statements are built once in
 * the constructor and reused: an insert-or-replace, a delete keyed on mHostMemberId, and a delete
 * of every row. The entity field mHostLocalId is stored in and read from the column mHostMemberId,
 * and the nested Country object is flattened into the two columns prefixed with country_.
 */
package com.dranotix.presencesdk.datastore.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;

import java.util.ArrayList;
import java.util.List;

public final class TmxHostMemberDao_Impl implements TmxHostMemberDao {
    private final RoomDatabase db;
    /**
     * Writes one member per call; the column order in its SQL must match the bind indexes 1 to 10
     * used below.
     */
    private final EntityInsertionAdapter<TmxAccountDetailsResponseBody.TmxHostMemberInfo> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<TmxAccountDetailsResponseBody.TmxHostMemberInfo> deletionAdapter;

    /**
     * Reused between calls so the table-wide delete is compiled once; each use must acquire it and
     * release it afterwards.
     */
    private final SharedSQLiteStatement deleteAllMembersStatement;

    public TmxHostMemberDao_Impl(RoomDatabase _db) {
        this.db = _db;
        this.insertionAdapter =
                new EntityInsertionAdapter<TmxAccountDetailsResponseBody.TmxHostMemberInfo>(_db) {
                    @Override
                    public String createQuery() {
                        // OR REPLACE makes an insert that conflicts with a unique constraint
                        // overwrite the existing row instead of failing.
                        return "INSERT OR REPLACE INTO `TmxHostMemberInfo` (`mHostMemberId`,`mPostalCode`,`mMarket`,`mFirstName`,`mLastName`,`mPreferredLang`,`mEmail`,`mDoNotSell`,`country_mId`,`country_mStandard`) VALUES (?,?,?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, TmxAccountDetailsResponseBody.TmxHostMemberInfo value) {
                        // Each nullable String is checked first so that a null field is stored as
                        // SQL NULL.
                        if (value.mHostLocalId == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.mHostLocalId);
                        }

                        if (value.mPostalCode == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, value.mPostalCode);
                        }

                        if (value.mMarket == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, value.mMarket);
                        }

                        if (value.mFirstName == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, value.mFirstName);
                        }

                        if (value.mLastName == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, value.mLastName);
                        }

                        if (value.mPreferredLang == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, value.mPreferredLang);
                        }

                        if (value.mEmail == null) {
                            stmt.bindNull(7);
                        } else {
                            stmt.bindString(7, value.mEmail);
                        }

                        final int _tmp;
                        // Booleans are stored as integers: true becomes 1 and false 0, and
                        // getAllMembers reads any nonzero value back as true.
                        _tmp = value.mDoNotSell ? 1 : 0;
                        stmt.bindLong(8, _tmp);

                        final TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country _tmpMCountry = value.mCountry;
                        // A null Country writes NULL to both country columns, while a present one
                        // always writes a number to country_mId because mId is bound as a long;
                        // for example a Country with mId 5 and a null mStandard stores 5 and NULL.
                        if (_tmpMCountry != null) {
                            stmt.bindLong(9, _tmpMCountry.mId);

                            if (_tmpMCountry.mStandard == null) {
                                stmt.bindNull(10);
                            } else {
                                stmt.bindString(10, _tmpMCountry.mStandard);
                            }

                        } else {
                            stmt.bindNull(9);
                            stmt.bindNull(10);
                        }
                    }
                };
        this.deletionAdapter =
                new EntityDeletionOrUpdateAdapter<TmxAccountDetailsResponseBody.TmxHostMemberInfo>(_db) {
                    @Override
                    public String createQuery() {
                        // Matches only on this column, so the other fields of the passed object
                        // play no part, and an object whose id matches no row deletes nothing.
                        return "DELETE FROM `TmxHostMemberInfo` WHERE `mHostMemberId` = ?";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, TmxAccountDetailsResponseBody.TmxHostMemberInfo value) {
                        if (value.mHostLocalId == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.mHostLocalId);
                        }

                    }
                };
        this.deleteAllMembersStatement = new SharedSQLiteStatement(_db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM TmxHostMemberInfo";
                return _query;
            }
        };
    }

    @Override
    public void insertMember(final TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo) {
        // Throws if the calling thread is inside a suspending transaction, before any work is
        // started.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(hostMemberInfo);
            // Without this call endTransaction rolls the work back, so an exception from insert
            // leaves no partial write.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteMember(final TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            deletionAdapter.handle(hostMemberInfo);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAllMembers() {
        db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in the finally block after endTransaction,
        // so the statement goes back to the shared holder even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllMembersStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllMembersStatement.release(_stmt);
        }
    }

    @Override
    public List<TmxAccountDetailsResponseBody.TmxHostMemberInfo> getAllMembers() {
        final String _sql = "SELECT * FROM TmxHostMemberInfo";
        // The query takes no bind arguments, hence the zero count; it is released in the finally
        // block together with closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop; a missing column throws here
            // instead of reading the wrong value later.
            final int _cursorIndexOfMHostMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "mHostMemberId");
            final int _cursorIndexOfMPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mPostalCode");
            final int _cursorIndexOfMMarket = CursorUtil.getColumnIndexOrThrow(_cursor, "mMarket");
            final int _cursorIndexOfMFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFirstName");
            final int _cursorIndexOfMLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "mLastName");
            final int _cursorIndexOfMPreferredLang = CursorUtil.getColumnIndexOrThrow(_cursor, "mPreferredLang");
            final int _cursorIndexOfMEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "mEmail");
            final int _cursorIndexOfMDoNotSell = CursorUtil.getColumnIndexOrThrow(_cursor, "mDoNotSell");
            final int _cursorIndexOfCountryMId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_mId");
            final int _cursorIndexOfCountryMStandard = CursorUtil.getColumnIndexOrThrow(_cursor, "country_mStandard");
            // Presized to the row count; an empty table gives an empty list, never null.
            final List<TmxAccountDetailsResponseBody.TmxHostMemberInfo> _result = new ArrayList<TmxAccountDetailsResponseBody.TmxHostMemberInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TmxAccountDetailsResponseBody.TmxHostMemberInfo _item;
                final TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country _tmpMCountry;
                // A Country is rebuilt when either country column is non-null, so a member stored
                // with a null Country reads back with a null Country, and the stored pair 5 and
                // NULL reads back as a Country with mId 5 and a null mStandard.
                if (!_cursor.isNull(_cursorIndexOfCountryMId) || !_cursor.isNull(_cursorIndexOfCountryMStandard)) {
                    _tmpMCountry = new TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country();
                    _tmpMCountry.mId = _cursor.getInt(_cursorIndexOfCountryMId);
                    _tmpMCountry.mStandard = _cursor.getString(_cursorIndexOfCountryMStandard);
                } else {
                    _tmpMCountry = null;
                }
                _item = new TmxAccountDetailsResponseBody.TmxHostMemberInfo();
                // The mHostMemberId column fills the field mHostLocalId, mirroring the binding
                // used by insert and delete.
                _item.mHostLocalId = _cursor.getString(_cursorIndexOfMHostMemberId);
                _item.mPostalCode = _cursor.getString(_cursorIndexOfMPostalCode);
                _item.mMarket = _cursor.getString(_cursorIndexOfMMarket);
                _item.mFirstName = _cursor.getString(_cursorIndexOfMFirstName);
                _item.mLastName = _cursor.getString(_cursorIndexOfMLastName);
                _item.mPreferredLang = _cursor.getString(_cursorIndexOfMPreferredLang);
                _item.mEmail = _cursor.getString(_cursorIndexOfMEmail);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMDoNotSell);
                _item.mDoNotSell = _tmp != 0;
                _item.mCountry = _tmpMCountry;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

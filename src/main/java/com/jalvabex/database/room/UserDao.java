/*
 * Declares the operations that store, change, read back and clear UserInfo records.
 */
package com.jalvabex.database.room;

import com.jalvabex.models.UserInfo;

public interface UserDao {

    void insertUser(UserInfo userInfo);

    void deleteUser(UserInfo userInfo);

    void updateUser(UserInfo userInfo);

    UserInfo getUser();

    void clearUserTable();
}

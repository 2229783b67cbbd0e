package com.dorvevia.loversign.core.manager.user;

import com.dorvevia.loversign.service.entity.UserEntity;

/**
 * The account of the app's user: logging in and out.
 */
public interface IUser {
    void login(UserEntity aUserEntity);

    void logout();
}

package framework.app.base;

import frame.kit.base.ApiError;

/**
 * What a presenter may ask of its screen. The layout states default to nothing for screens that
 * have no loading, error and content layouts.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    default void showLoadingLayout() {
    }

    default void showSuccessLayout() {
    }

    default void showErrorLayout() {
    }

    default void onErrorCode(ApiError errorCode) {
    }

    default boolean isVisable() {
        return false;
    }
}

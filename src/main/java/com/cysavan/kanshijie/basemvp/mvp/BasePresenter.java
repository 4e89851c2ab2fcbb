/*
 * Base presenter that collects RxJava subscriptions in a CompositeDisposable that it creates only
 * when first needed. detach disposes all of them and drops the container.
 */
package com.cysavan.kanshijie.basemvp.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter implements MvpPresenter {

    protected final String tag = getClass().getSimpleName();

    protected CompositeDisposable disposables;

    /**
     * init runs inside the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    public BasePresenter() {
        init();
    }

    public void init() {
    }

    @Override
    public void detach() {
        disposeAll();
        // After detach a later addDisposable builds a fresh container.
        disposables = null;
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void disposeAll() {
        if (disposables != null) {
            disposables.clear();
        }
    }

}

// Stand-in for the app's MVVM library module (com.mvvm, not served here): the view-model base. It
// creates the repository its subclass names as type argument (e.g. TaskViewModel extends
// BaseViewModel<TaskRepository> gets a new TaskRepository) and drops the repository's requests when cleared.
package com.mvvm.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public class AbsViewModel<T> extends AndroidViewModel {
    public T mRepository;

    @SuppressWarnings("unchecked")
    public AbsViewModel(Application application) {
        super(application);
        Class<?> repository = repositoryClass(getClass());
        if (repository != null) {
            try {
                mRepository = (T) repository.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create repository " + repository.getName(), e);
            }
        }
    }

    /** The class bound to AbsViewModel's type parameter along the subclass chain, or its bound. */
    static Class<?> repositoryClass(Class<?> viewModel) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> current = viewModel;
        while (current != null && current != AbsViewModel.class) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = superClass.getTypeParameters();
                for (int i = 0; i < args.length && i < params.length; i++) {
                    Type arg = args[i];
                    while (arg instanceof TypeVariable && bindings.containsKey(arg)) arg = bindings.get(arg);
                    bindings.put(params[i], arg);
                }
            }
            current = superClass;
        }
        if (current == null) return null;
        Type bound = bindings.getOrDefault(AbsViewModel.class.getTypeParameters()[0], null);
        while (bound instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) bound).getBounds();
            bound = bindings.containsKey(bound) ? bindings.get(bound) : bounds[0];
        }
        if (bound instanceof ParameterizedType) bound = ((ParameterizedType) bound).getRawType();
        if (!(bound instanceof Class) || bound == Object.class) return null;
        return (Class<?>) bound;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRepository instanceof AutoCloseable) {
            try {
                ((AutoCloseable) mRepository).close();
            } catch (Exception ignored) {
            }
        }
    }
}

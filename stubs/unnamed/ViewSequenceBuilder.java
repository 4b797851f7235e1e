/* Plain stand-in for the suspend block of androidx.core's View.allViews (library code PoolingContainer walks): it yields the view and all its descendants, here all at once. */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class ViewSequenceBuilder extends BaseContinuationImpl implements Function2<Object, Object, Object> {
    private final View view;
    private ViewSequence scope;

    public ViewSequenceBuilder(View view, Continuation completion) {
        super(completion);
        this.view = view;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        ViewSequenceBuilder block = new ViewSequenceBuilder(view, completion);
        block.scope = (ViewSequence) value;
        return block;
    }

    @Override
    public Object invoke(Object receiver, Object continuation) {
        return ((ViewSequenceBuilder) create(receiver, (Continuation) continuation)).invokeSuspend(null);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        yieldAll(view);
        return null;
    }

    private void yieldAll(View v) {
        scope.yield(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                yieldAll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}

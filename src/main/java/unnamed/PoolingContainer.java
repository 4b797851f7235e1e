/*
 * Walks a view and all its descendants and calls onRelease on every listener held in each view's
 * pooling-container holder tag.
 */
package unnamed;

import android.view.View;

import com.mitalor.qdat.base.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class PoolingContainer {

   public static final void addPoolingListener(View view) {
      // walks the view and its descendants lazily
      ViewSequenceBuilder builder = new ViewSequenceBuilder(view, null);
      ViewSequence views = new ViewSequence();
      views.nextStep = ContinuationHelper.createCoroutine(views, views, builder);

      while(views.hasNext()) {
         View child = (View)views.next();
         PoolingContainerListenerHolder holder = (PoolingContainerListenerHolder)child.getTag(R.id.pooling_container_listener_holder_tag);
         // A view without a holder gets a fresh, empty one attached, so after the walk every
         // visited view carries a holder.
         if(holder == null) {
            holder = new PoolingContainerListenerHolder();
            child.setTag(R.id.pooling_container_listener_holder_tag, holder);
         }

         // releases its listeners, the last added first
         ArrayList listeners = holder.listeners;
         // For an empty list this is -1, so the loop runs zero times.
         int lastIndex = CollectionsKt.getLastIndex(listeners);
         for(int i = lastIndex; i > -1; i--) {
            ((PoolingContainerListener)listeners.get(i)).onRelease();
         }
      }

   }
}

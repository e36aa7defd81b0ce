package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {

	@Nullable
	private Animatable animatable;

	public ImageViewTarget(ImageView view) {
		super(view);
	}

	public void setDrawable(Drawable drawable) {
		view.setImageDrawable(drawable);
	}

	@Override
	public void onLoadStarted(@Nullable Drawable placeholder) {
		super.onLoadStarted(placeholder);
		setDrawable(null);
		setDrawable(placeholder);
	}

	@Override
	public void onLoadCleared(@Nullable Drawable placeholder) {
		super.onLoadCleared(placeholder);
		if(animatable != null) {
			animatable.stop();
		}
		setDrawable(null);
		setDrawable(placeholder);
	}

	@Override
	public void onLoadFailed(@Nullable Drawable errorDrawable) {
		super.onLoadFailed(errorDrawable);
		setDrawable(null);
		setDrawable(errorDrawable);
	}

	@Override
	public void onStart() {
		if(animatable != null) {
			animatable.start();
		}

	}

	@Override
	public void onStop() {
		if(animatable != null) {
			animatable.stop();
		}

	}

	protected abstract void setResource(@Nullable Z resource);

	private void setResourceInternal(@Nullable Z resource) {
		this.setResource(resource);
		this.setAnimatable(resource);
	}

	private void setAnimatable(@Nullable Z resource) {
		if(resource instanceof Animatable) {
			this.animatable = (Animatable)resource;
			((Animatable)resource).start();
		} else {
			this.animatable = null;
		}

	}

	@Override
	public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
		if(transition == null || !transition.transition(resource, this)) {
			this.setResourceInternal(resource);
		} else {
			this.setAnimatable(resource);
		}

	}
}

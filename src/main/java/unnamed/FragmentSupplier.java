/*
 * Supplier whose provide call returns FragmentUtils.get for the wrapped fragment, each time it is
 * called.
 */
package unnamed;

import androidx.fragment.app.i;

public final class FragmentSupplier extends LambdaBase implements Supplier
{
	public final FragmentHost fragment;

	public FragmentSupplier(i fragment)
	{
		super(0);
		this.fragment = fragment;
	}

	@Override
	public final Object provide()
	{
		return FragmentUtils.get(fragment);
	}
}

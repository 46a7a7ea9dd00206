/*
 * Keeps per-item state as bit flags: bit 1 marks selected and bit 2 locked, each set, cleared and
 * tested on its own; index and depth are only stored here.
 */
package uk.solveza.spreadce;

class CellState
{
	int flags = 0, index = 0, depth = 0;

	CellState(int flags, int index, int depth)
	{
		this.flags = flags;
		this.index = index;
		this.depth = depth;
	}

	CellState()
	{
	}

	void select()
	{
		flags |= 1;
	}

	void setSelected(boolean selectedState)
	{
		if (selectedState)
			select();
		else
			deselect();
	}

	void deselect()
	{
		flags &= ~1;
	}

	boolean isSelected()
	{
		return (flags & 1) != 0;
	}

	boolean isNotSelected()
	{
		return (flags & 1) == 0;
	}

	void lock()
	{
		flags |= 2;
	}

	void unlock()
	{
		flags &= ~2;
	}

	boolean isLocked()
	{
		return (flags & 2) != 0;
	}

	boolean isUnlocked()
	{
		return (flags & 2) == 0;
	}

	void clearFlags()
	{
		flags = 0;
	}
}

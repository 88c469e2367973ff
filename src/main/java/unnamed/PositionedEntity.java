/*
 * An Animator with a mutable x/y position; the offset getters return that position, and setOffset
 * moves it by a delta rather than setting it.
 */
package unnamed;

public final class PositionedEntity extends Animator {
	public int posX;
	public int posY;
	private byte flip;

	public PositionedEntity(AnimationData data, int x, int y) {
		super(data);
		this.posX = x;
		this.posY = y;
	}

	/**
	 * flip is never assigned here, so this returns 0.
	 */
	public final byte getFlip() {
		return this.flip;
	}

	public final int getOffsetX() {
		return this.posX;
	}

	public final int getOffsetY() {
		return this.posY;
	}

	public final void setOffset(int dx, int dy) {
		this.posX += dx;
		this.posY += dy;
	}
}

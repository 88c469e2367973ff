/*
 * Plays sound resources with one cached MMAPI Player per resource name, through a lazily created
 * shared instance. play adds the resource and starts it at once, or, when another sound is
 * current, queues it and stops the current one so the listener starts it on "stopped". The
 * listener also counts down repeats at end of media and tracks device availability in paused,
 * reaching private state through the static accessors. Players stay cached by index until reload
 * or releaseAll closes them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer {
	private Player[] players;
	private String[] resourceNames;
	private int playerCount;
	private Player currentPlayer;
	private int queuedIndex;
	public int currentIndex;
	private int repeatSetting;
	private boolean enabled;
	private int repeatCount;
	private boolean paused;
	private static SoundPlayer instance;
	private final PlayerListener listener;

	private SoundPlayer() {
		this.queuedIndex = -1;
		this.currentIndex = -1;
		this.repeatSetting = -1;
		this.enabled = true;
		this.players = null;
		this.resourceNames = null;
		this.playerCount = 0;
		this.listener = new PlayerListener() {
			public final void playerUpdate(Player player, String event, Object eventData) {
				if (event != "closed") {
					if (event == "deviceAvailable") {
						setPaused(outer, false);
						SoundPlayer.this.resume();
					} else if (event == "deviceUnavailable") {
						setPaused(outer, true);
					} else if (event != "durationUpdated") {
						// repeatCount starts at repeatSetting; with setRepeat(2) it falls from 2
						// to 1 and the sound restarts, then to 0 and the sound ends. The default
						// -1 goes to -2, -3 and so on, so the sound loops until stopped.
						if (event == "endOfMedia") {
							setRepeatCount(outer, getRepeatCount(outer) - 1);
							if (getRepeatCount(outer) != 0) {
								try {
									getCurrentPlayer(outer).start();
								} catch (MediaException e) {
									e.printStackTrace();
								}

								return;
							}

							// With the repeats used up nothing is current, so the next play call
							// starts its sound at once.
							setCurrentIndex(outer, -1);
							setCurrentPlayer(outer, null);
						} else if (event != "error" && event != "started") {
							if (event == "stopped") {
								// A queued index set by play is started here and then cleared, so
								// later stops start nothing.
								if (getQueuedIndex(outer) >= 0) {
									try {
										playQueued(outer, getQueuedIndex(outer));
									} catch (MediaException e) {
										e.printStackTrace();
									}

									setQueuedIndex(outer, -1);
								}
							} else {
								event.equals("volumeChanged");
							}
						}
					}
				}

			}

			public final SoundPlayer outer;

			{
				outer = SoundPlayer.this;
			}
		};
	}

	/**
	 * Names already held are skipped. The arrays start at capacity 3 and grow by 3 when full; if
	 * the Player cannot be created, the name is not recorded and playerCount stays the same.
	 */
	public final void add(String resourceName) {
		if (this.players != null && resourceNames != null) {
			for (int i = 0; i < playerCount; ++i) {
				if (resourceNames[i].equals(resourceName)) {
					return;
				}
			}

			if (playerCount >= players.length) {
				Player[] newPlayers = new Player[playerCount + 3];
				System.arraycopy(players, 0, newPlayers, 0, playerCount);
				players = newPlayers;
				String[] newNames = new String[playerCount + 3];
				System.arraycopy(resourceNames, 0, newNames, 0, playerCount);
				resourceNames = newNames;
			}
		} else {
			players = new Player[3];
			resourceNames = new String[3];
			playerCount = 0;
		}

		try {
			players[playerCount] = this.createPlayer(resourceName);
			resourceNames[playerCount] = resourceName;
			playerCount++;
		} catch (Exception e) {
		}

	}

	private Player createPlayer(String resourceName) throws IOException, MediaException {
		InputStream inputStream = this.getClass().getResourceAsStream(resourceName);
		Player player = null;
		// The MIME type comes from the name's ending; any ending other than wav, mid or amr throws
		// MediaException, which add swallows.
		if (resourceName.endsWith("wav")) {
			player = Manager.createPlayer(inputStream, "audio/x-wav");
		} else if (resourceName.endsWith("mid")) {
			player = Manager.createPlayer(inputStream, "audio/midi");
		} else {
			if (!resourceName.endsWith("amr")) {
				throw new MediaException();
			}

			player = Manager.createPlayer(inputStream, "audio/amr");
		}

		// Every player shares the one listener and is left PREFETCHED, ready to start.
		player.addPlayerListener(this.listener);
		if (player.getState() == Player.UNREALIZED) {
			player.realize();
		}

		if (player.getState() == Player.REALIZED) {
			player.prefetch();
		}

		return player;
	}

	public final void play(String resourceName) {
		if (this.currentIndex >= 0) {
			// Asking for the sound that is already current does nothing, so repeated calls never
			// restart it.
			if (resourceNames[currentIndex].equals(resourceName)) {
				return;
			}

			add(resourceName);

			// remember the new sound; the listener starts it once the current one has stopped
			for (int i = 0; i < playerCount; ++i) {
				if (resourceNames[i].equals(resourceName)) {
					queuedIndex = i;
					break;
				}
			}

			// stopCurrent blocks until the player leaves STARTED; the stopped event then makes the
			// listener play queuedIndex.
			stopCurrent();
		} else {
			this.add(resourceName);

			for (int i = 0; i < this.playerCount; ++i) {
				if (resourceNames[i].equals(resourceName)) {
					try {
						playIndex(i);
					} catch (MediaException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

	}

	private void stopCurrent() {
		if (this.currentPlayer != null) {
			try {
				// While the device is unavailable nothing is stopped, so a queued sound waits for
				// the next stop.
				if (this.paused) {
					return;
				}

				this.currentPlayer.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}

			// Polls every 10 ms until the player leaves STARTED, so the calling thread waits for
			// the stop to finish.
			while (this.currentPlayer.getState() == Player.STARTED) {
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public final void resume() {
		// Does nothing while the device is unavailable; otherwise it walks the current player
		// through realize and prefetch to start.
		if (this.paused) {
			return;
		}
		if (this.currentPlayer != null && this.enabled) {
			try {
				if (this.currentPlayer.getState() == Player.UNREALIZED) {
					this.currentPlayer.realize();
				}

				if (this.currentPlayer.getState() == Player.REALIZED) {
					this.currentPlayer.prefetch();
				}

				if (this.currentPlayer.getState() == Player.PREFETCHED) {
					this.currentPlayer.start();
				}
			} catch (MediaException e) {
				e.printStackTrace();
			}

		}

	}

	public final void reload() {
		// Closes the current player, replaces its slot with a fresh Player for the same resource,
		// and leaves nothing current.
		if (this.currentIndex >= 0) {
			if (this.currentPlayer != null) {
				this.currentPlayer.close();
			}

			players[currentIndex].close();

			try {
				players[currentIndex] = this.createPlayer(resourceNames[currentIndex]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}

			this.currentIndex = -1;
			this.currentPlayer = null;
		}

	}

	public final void setRepeat(int count) {
		// Zero or negative becomes -1, which endOfMedia never counts down to 0, so the sound
		// loops.
		if (count > 0) {
			this.repeatSetting = count;
		} else {
			this.repeatSetting = -1;
		}
	}

	public final void releaseAll() {
		int i = this.playerCount;

		// Closes from the last slot down; close errors are ignored, every slot is nulled, and the
		// array capacity is kept.
		while (i > 0) {
			--i;

			try {
				players[i].close();
			} catch (Exception e) {
			} finally {
				players[i] = null;
				resourceNames[i] = null;
			}
		}

		this.playerCount = 0;
		this.currentIndex = -1;
		this.currentPlayer = null;
	}

	private void playIndex(int index) throws MediaException {
		if (this.enabled) {
			this.currentIndex = index;
			this.currentPlayer = players[index];
			if (this.currentPlayer.getState() == Player.CLOSED) {
				try {
					this.currentPlayer = players[index] = this.createPlayer(resourceNames[index]);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Each start resets the repeat budget from the current repeatSetting.
			this.repeatCount = this.repeatSetting;
			// While paused the sound is made current but not started; resume starts it once the
			// device returns.
			if (this.paused) {
				return;
			}
			this.currentPlayer.start();
		}

	}

	public static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}

		return instance;
	}

	public static void setPaused(SoundPlayer soundPlayer, boolean paused) {
		soundPlayer.paused = paused;
	}

	public static int getRepeatCount(SoundPlayer soundPlayer) {
		return soundPlayer.repeatCount;
	}

	public static void setRepeatCount(SoundPlayer soundPlayer, int repeatCount) {
		soundPlayer.repeatCount = repeatCount;
	}

	public static Player getCurrentPlayer(SoundPlayer soundPlayer) {
		return soundPlayer.currentPlayer;
	}

	public static void setCurrentIndex(SoundPlayer soundPlayer, int index) {
		soundPlayer.currentIndex = index;
	}

	public static void setCurrentPlayer(SoundPlayer soundPlayer, Player player) {
		soundPlayer.currentPlayer = player;
	}

	public static int getQueuedIndex(SoundPlayer soundPlayer) {
		return soundPlayer.queuedIndex;
	}

	public static void playQueued(SoundPlayer soundPlayer, int index) throws MediaException {
		soundPlayer.playIndex(index);
	}

	public static void setQueuedIndex(SoundPlayer soundPlayer, int index) {
		soundPlayer.queuedIndex = index;
	}
}

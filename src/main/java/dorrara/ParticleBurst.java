/*
 * Runs a burst of twelve MapPoint particles and, once all have landed, shows a text at each given
 * Actor. The constructor makes one particle per value from 0 to 330 in steps of 30, all with the
 * same origin and delta. update moves each particle half its remaining distance on each axis per
 * call, draws overlays at it and drops it once it lands. When the list is empty, update sets
 * finished and spawns a text per Actor, taken from a two-entry array that unpackStrings fills at
 * class load.
 */
package dorrara;

import java.util.Vector;

public final class ParticleBurst extends AnimatedSprite10
{
private Vector particles = new Vector();
private Vector sprites;
private int[] delays;
private static final String[] strings;
/**
 * Returns codes 1 to 5 unchanged and 0 for any other code.
 */
private static int indexForCode(int code) {
	switch (code) {
	case 2:
		return 2;
	case 3:
		return 3;
	case 4:
		return 4;
	case 1:
		return 1;
	case 5:
		return 5;
	default:
		return 0;
	}
}
public ParticleBurst(final int burstOriginX, final int delta, final Vector sprites) {
	this.particles = new Vector();
	this.sprites = new Vector();
	final int[] values;
	(values = new int[12])[0] = 0;
	values[1] = 30;
	values[2] = 60;
	values[3] = 90;
	values[4] = 120;
	values[5] = 150;
	values[6] = 180;
	values[7] = 210;
	values[8] = 240;
	values[9] = 270;
	values[10] = 300;
	values[11] = 330;
	this.delays = values;
	this.sprites = sprites;
	for (int i = 0; i < this.delays.length; ++i) {
		this.particles.addElement(new MapPoint(this, burstOriginX, delta, this.delays[i]));
	}
}

@Override
public final void update() {
	for (int i = 137 - 137; i < this.particles.size(); ++i) {
		MapPoint particle;
		if ((particle = (MapPoint)this.particles.elementAt(i)) != null) {
			final MapPoint particleCopy = particle;
			// Halving toward the target: x 0 with target 10 goes 5, 7, 8, 9; then (10 - 9) >> 1 is
			// 0, so x snaps to 10.
			if (particle.x != particle.targetX) {
				if ((particle.targetX - particle.x) >> 1 == 0) {
					particle.x = particle.targetX;
				}
				else {
					MapPoint mapPoint = particle;
					mapPoint.x += (particle.targetX - particle.x) >> 1;
				}
			}
			if (particle.y != particle.targetY) {
				if ((particle.targetY - particle.y) >> 1 == 0) {
					particle.y = particle.targetY;
				}
				else {
					MapPoint mapPoint2 = particle;
					mapPoint2.y += (particle.targetY - particle.y) >> 1;
				}
			}
			if (particle.x == particle.targetX && particle.y == particle.targetY) {
				particle.arrived = (1 != 0);
			}
			if (particle.arrived) {
				// A landed particle leaves five overlays of kind 28, each shifted by
				// randomInt(10); a moving one leaves kinds 15 and 49 at its point.
				for (int k = 0; k < 5; ++k) {
					EffectList.addOverlay(particleCopy.x + GameAssets.randomInt(60 - 50) - 5, particleCopy.y + GameAssets.randomInt(23 - 13) - 10, 28);
				}
			}
			else {
				EffectList.addOverlay(particle.x, particle.y, 21 - 6);
				EffectList.addOverlay(particle.x, particle.y, 49);
			}
			if (particle.arrived) {
				this.particles.removeElement(particle);
			}
		}
	}
	// This block runs on every call that finds the list empty.
	if (this.particles.size() == 0) {
		this.finished = (159 - 31 << 3 >= 487 - 107 >> 3);
		for (int j = 0; j < this.sprites.size(); ++j) {
			final Actor attached;
			if ((attached = (Actor)this.sprites.elementAt(j)) != null) {
				final int n;
				// Living actors get strings[0] followed by their hit points, the rest get
				// strings[1]; both are placed at idY plus hitWindow minus 15.
				if ((n = attached.hitPoints) > 0) {
					attached.resetOffset();
					Game.state.spawnText(ParticleBurst.strings[0] + n, 0, attached.idX, attached.idY + attached.hitWindow - 15, 1, -2);
				}
				else {
					attached.resetOffset();
					Game.state.spawnText(ParticleBurst.strings[1], 44 - 44, attached.idX, attached.idY + attached.hitWindow - 15, 1, -2);
				}
			}
		}
	}
}

private static void unpackStrings(String rawData, int key, String[] outArray, int startIdx) {
	// Each character is XORed with key and with one of seven constants picked by its position
	// modulo 7.
	char[] data = rawData.toCharArray();

	for (int i = 0; i < data.length; i++) {
		char c = data[i];

		// Per-position key, repeating every seven characters
		int fieldA;
		switch (i % 7) {
			case 0:
				fieldA = 58122;
				break;
			case 1:
				fieldA = 16807;
				break;
			case 2:
				fieldA = 56242;
				break;
			case 3:
				fieldA = 5026;
				break;
			case 4:
				fieldA = 29973;
				break;
			case 5:
				fieldA = 38272;
				break;
			default:
				fieldA = 36086;
		}

		int fieldB;
		fieldB = fieldA;

		data[i] = (char)(c ^ fieldB ^ key);
	}

	// Each entry is a length character followed by that many characters, interned into outArray
	// from startIdx; a length running past the end makes the String constructor throw.
	for (int index = startIdx, p = 0; p < data.length; index++) {
		int len = data[p++];
		outArray[index] = new String(data, p, len).intern();
		p += len;
	}
}
static {
// Two slots, read by update as strings[0] and strings[1].
strings= new String[2];
unpackStrings("", 57617 ,
		strings, 0 );
int v;v=0x2A21 << 16 | 0x4567;
}
}

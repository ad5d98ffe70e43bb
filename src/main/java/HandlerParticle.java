/*
 * Sends each particle's draw and update calls to a handler chosen by its movement type, with
 * GFParticle as the fallback. updateParticle is the per-frame entry point. It runs position and
 * then life only after the start delay reports the particle as ready.
 */
import javax.microedition.lcdui.Graphics;

public class HandlerParticle implements Constants {

	static void drawParticle(Graphics g, int id, int baseX, int baseY) {
		int nMovementType = GFParticle.getMovementType(id);
		if (nMovementType == 1) {
			ParticleDropToGround.drawParticle(g, id, baseX, baseY);
		} else if (nMovementType == 0) {
			ParticleRadial.drawParticle(g, id, baseX, baseY);
		} else if (nMovementType == 3) {
			ParticleCloud.drawParticle(g, id, baseX, baseY);
		} else {
			// Movement type 2 and any unknown type draw through GFParticle.
			GFParticle.drawParticle(g, id, baseX, baseY);
		}
	}

	static void updateParticle(int id) {
		// A true result leaves position and life untouched for this frame.
		if (!updateParticleStartDelay(id)) {
			updateParticlePosition(id);
			updateParticleLife(id);
		}
	}

	static void updateParticlePosition(int id) {
		int nMovementType = GFParticle.getMovementType(id);

		if (nMovementType == 1) {
			ParticleDropToGround.updateParticlePosition(id);
		} else if (nMovementType == 2) {
			GFParticle.updateParticlePosition(id);
		} else if (nMovementType == 0) {
			ParticleRadial.updateParticlePosition(id);
		} else if (nMovementType == 3) {
			// Types other than 0 to 3 get no position update.
			ParticleCloud.updateParticlePosition(id);
		}
	}

	static void updateParticleLife(int id) {
		// With flag 14 set, the particle advances its animation delay instead of counting down its
		// life.
		if (GFParticleEngine.isFlagSet(14, id)) {
			// do the animation
			GFParticle.updateParticleAnimationDelay(id);
		} else {
			GFParticle.updateParticleLife(id);
		}
	}

	static boolean updateParticleStartDelay(int id) {
		return GFParticle.updateParticleStartDelay(id);
	}
}

/*
 * Yields in a loop until more than 10 ms have passed since startTime. It then repaints Graphic.me,
 * queues Game.me through callSerially, and ends.
 */
import javax.microedition.lcdui.Canvas;

public class PostLoadThreadRestarter extends Thread
{
	long startTime;	

	public void run()
	{
		while( true)
		{
			if( System.currentTimeMillis() - startTime > 10)
			{
				((Canvas)Graphic.me).repaint();
				Game.m_Display.callSerially( Game.me);
				return;
			}
			Thread.yield();
		}
	}
}

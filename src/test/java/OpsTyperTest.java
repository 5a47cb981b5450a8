/*
 * These JUnit tests drive OpsTyper only through OpsTyperViewer.main, then read its output by
 * calling paint on an off-screen image. m_width is the one piece of per-test state, and launch,
 * shot and expected all read it, so a test must set it before launching. close runs after each
 * test so that the next launch finds only its own frame showing. waitFor polls rather than
 * sleeping a fixed time, because the typing advances on its own.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Each test starts OpsTyper in OpsTyperViewer and compares what it paints with the lines drawn
// as OpsTyper lays them out: the last on the baseline, each earlier one a line height above.
class OpsTyperTest
   {
/**
 * METRICS measures MONO off-screen, so the wrap tests can size the window from text widths before
 * anything is launched.
 */
private static final Font MONO = new Font("Monospaced", Font.PLAIN, 16);
private static final FontMetrics METRICS =
   new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(MONO);
private static final int HEIGHT = 100;

/**
 * Matches the viewer's default width; JUnit Jupiter builds a new instance for each test, so a
 * width one test sets does not carry into the next.
 */
private int m_width = 300;

@AfterEach
void close()
   {
   // Stops the applet as the viewer's windowClosing does, but disposes the frame instead of
   // calling System.exit, which would end the whole test run.
   for (Frame frame : Frame.getFrames())
      {
      if (frame.isShowing())
         {
         ((OpsTyper) frame.getComponent(0)).stop();
         frame.dispose();
         }
      }
   }

// the size and MONO come first, so that an argument of the test's own overrides them
private OpsTyper launch(String... args)
   {
   // The viewer stores arguments with HashMap.put in order, so a later FontName=Serif replaces the
   // FontName entry set here.
   String[] all = new String[args.length + 4];
   all[0] = "width=" + m_width;
   all[1] = "height=" + HEIGHT;
   all[2] = "FontName=" + MONO.getName();
   all[3] = "FontSize=" + MONO.getSize();
   System.arraycopy(args, 0, all, 4, args.length);
   OpsTyperViewer.main(all);
   // main returns after init and start; the first showing frame is taken as the new one, which
   // holds only because close has disposed earlier ones.
   for (Frame frame : Frame.getFrames())
      {
      if (frame.isShowing())
         {
         return (OpsTyper) frame.getComponent(0);
         }
      }
   throw new IllegalStateException("no viewer is showing");
   }

private int[] shot(OpsTyper typer)
   {
   // Same size and pixel type as expected, so Arrays.equals compares the two pictures pixel for
   // pixel, row by row.
   BufferedImage img = new BufferedImage(m_width, HEIGHT, BufferedImage.TYPE_INT_RGB);
   typer.paint(img.getGraphics());
   return img.getRGB(0, 0, m_width, HEIGHT, null, 0, m_width);
   }

private int[] expected(Font font, Color fore, Color back, String... lines)
   {
   BufferedImage img = new BufferedImage(m_width, HEIGHT, BufferedImage.TYPE_INT_RGB);
   Graphics g = img.getGraphics();
   g.setColor(back);
   g.fillRect(0, 0, m_width, HEIGHT);
   g.setColor(fore);
   g.setFont(font);
   FontMetrics fm = g.getFontMetrics(font);
   int lineHeight = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading();
   // The last line sits above the bottom by the descent plus leading; with two lines, "AB" is
   // drawn one lineHeight above "CD".
   int baseline = HEIGHT - (fm.getMaxDescent() + fm.getLeading());
   for (int i = 0; i < lines.length; i++)
      {
      g.drawString(lines[i], fm.getLeading(), baseline - (lines.length - 1 - i) * lineHeight);
      }
   return img.getRGB(0, 0, m_width, HEIGHT, null, 0, m_width);
   }

private int[] expected(String... lines)
   {
   return expected(MONO, Color.black, Color.white, lines);
   }

// polls until OpsTyper paints the expected picture and returns the time it was first seen
private long waitFor(OpsTyper typer, int[] want) throws InterruptedException
   {
   // Polls every 5 ms for up to 10 seconds; the returned time lets a test measure the gap between
   // two pictures.
   long end = System.currentTimeMillis() + 10000;
   while (System.currentTimeMillis() < end)
      {
      if (Arrays.equals(shot(typer), want))
         {
         return System.currentTimeMillis();
         }
      Thread.sleep(5);
      }
   fail("OpsTyper never painted the expected picture");
   // fail always throws, so this return is never reached; Java still requires one.
   return 0;
   }

@Test
void typesTextInItsFontColoursAndSpeedAndRepeatsIt() throws InterruptedException
   {
   Font serif = new Font("Serif", Font.PLAIN, 24);
   Color fore = new Color(0, 0, 128);
   Color back = new Color(255, 255, 200);
   OpsTyper typer = launch("Text=AB", "Speed=400", "FontName=Serif", "FontSize=24",
      "ForeColor=0,0,128", "BackColor=255,255,200");
   long first = waitFor(typer, expected(serif, fore, back, "A"));
   long second = waitFor(typer, expected(serif, fore, back, "AB"));
   // The check allows 100 ms less than the Speed of 400.
   assertTrue(second - first >= 300, "characters came " + (second - first) + " ms apart");
   // After the last character, typing begins the text again on the same line.
   waitFor(typer, expected(serif, fore, back, "ABA"));
   }

@Test
void emptyTextTypesTheDefault() throws InterruptedException
   {
   waitFor(launch("Text=", "Speed=100"), expected("(No Text"));
   }

@Test
void pipeBreaksTheLineAndScrollsOlderLinesUp() throws InterruptedException
   {
   waitFor(launch("Text=AB|CD", "Speed=200"), expected("AB", "CD"));
   }

@Test
void wordThatReachesTheRightEdgeMovesWhole() throws InterruptedException
   {
   // an exact fit reaches the edge too
   m_width = METRICS.getLeading() + METRICS.stringWidth("aa bbbb");
   // bbbb does not fit after "aa " without touching the edge, so the whole word starts the next
   // line.
   waitFor(launch("Text=aa bbbb", "Speed=200"), expected("aa", "bbbb"));
   }

@Test
void wordWiderThanTheLineBreaksAtTheCharacter() throws InterruptedException
   {
   // One pixel more than five b's, so eight b's split into five and three.
   m_width = METRICS.getLeading() + METRICS.stringWidth("bbbbb") + 1;
   waitFor(launch("Text=bbbbbbbb", "Speed=200"), expected("bbbbb", "bbb"));
   }

@Test
void colourWithoutThreeNumbersShowsRed() throws InterruptedException
   {
   // Two numbers instead of three, so the background becomes red while the foreground keeps its
   // default black.
   waitFor(launch("Text=A", "Speed=200", "BackColor=255,255"),
      expected(MONO, Color.black, Color.red, "A"));
   }

@Test
void stopDrawsNothingAndStartRetypesOnAFreshBuffer() throws InterruptedException
   {
   OpsTyper typer = launch("Text=ABC", "Speed=300");
   Frame frame = (Frame) typer.getParent();
   waitFor(typer, expected("AB"));
   // The viewer's WindowAdapter receives this and calls stop.
   frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
   // an image that nothing paints stays black
   assertArrayEquals(expected(MONO, Color.black, Color.black), shot(typer));
   // Deiconifying calls start, and the picture returns to a single "A" rather than going on from
   // "AB".
   frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED));
   waitFor(typer, expected("A"));
   }

@Test
void parameterInfoNamesTheParametersInitReads()
   {
   String[][] info = launch("Text=A").getParameterInfo();
   String[] names = new String[info.length];
   for (int i = 0; i < info.length; i++)
      {
      names[i] = info[i][0];
      }
   // Checks the order of the names as well as the names themselves.
   assertArrayEquals(new String[] { "Text", "Speed", "FontName", "FontSize", "ForeColor",
      "BackColor" }, names);
   }
}

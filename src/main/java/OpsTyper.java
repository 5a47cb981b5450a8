import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class OpsTyper extends Applet implements Runnable
   {
public OpsTyper()
   {
   super();
   }

Thread m_typer;

////////////////////////////////////////
// initialization information
////////////////////////////////////////

// parameter information
private String m_text = "(No Text parameter specified.)";
private int m_speed = 50;
private String m_fontName = "Courier";
private int m_fontSize = 12;
private String m_foreColor = "0,0,0";
private String m_backColor = "255,255,255";
private final String PARAM_Text = "Text";
private final String PARAM_Speed = "Speed";
private final String PARAM_FontName = "FontName";
private final String PARAM_FontSize = "FontSize";
private final String PARAM_ForeColor = "ForeColor";
private final String PARAM_BackColor = "BackColor";

// buffer information
private Image m_buffer;
private Graphics m_bGraphics;

// font information
private Font m_font;
private FontMetrics m_fontMetrics;
private int m_baseline;

// positioning information
// m_xPos is the x position at which the next character is drawn.
  // A new line starts at the font's leading.
private int m_xPos;

// text information
// m_textIdx is the current index into the text of the next
// character to draw
private int m_textIdx;
private int m_textLen;

public void init()
   {
   // parameters
   String strText = getParameter(PARAM_Text);
   // Text
   if (strText != null && strText.length() > 0)
      {
      m_text = strText;
      }
   // speed
   String strSpeed = getParameter(PARAM_Speed);
   if (strSpeed != null)
      {
      m_speed = Integer.parseInt(strSpeed);
      }
   // font name
   String fontName = getParameter(PARAM_FontName);
   if (fontName != null && fontName.length() > 0)
      {
      m_fontName = fontName;
      }
   // font size
   String fontSizeStg = getParameter(PARAM_FontSize);
   if (fontSizeStg != null)
      {
      m_fontSize = Integer.parseInt(fontSizeStg);
      }
   // foreground color
   String foreColor = getParameter(PARAM_ForeColor);
   if (foreColor != null && foreColor.length() > 0)
      {
      m_foreColor = foreColor;
      }
   // background color
   String backColor = getParameter(PARAM_BackColor);
   if (backColor != null && backColor.length() > 0)
      {
      m_backColor = backColor;
      }
   }

public synchronized void start()
   {
   // A previous typer thread is stopped, and the buffer is rebuilt at the current size, so each
   // start retypes from the first character.
   if (m_typer != null)
      {
      m_typer.stop();
      m_typer = null;
      }
   if (m_buffer != null)
      {
      m_buffer = null;
      }
   setBackground(colorFromStg(m_backColor));
   setForeground(colorFromStg(m_foreColor));
   Dimension dim = size();
   m_buffer = createImage(dim.width, dim.height);
   m_bGraphics = m_buffer.getGraphics();
   m_bGraphics.clipRect(0, 0, dim.width, dim.height);
   m_bGraphics.setColor(colorFromStg(m_backColor));
   m_bGraphics.fillRect(0, 0, dim.width, dim.height);
   m_bGraphics.setColor(colorFromStg(m_foreColor));
   m_font = new Font(m_fontName, Font.PLAIN, m_fontSize);
   m_bGraphics.setFont(m_font);
   m_fontMetrics = m_bGraphics.getFontMetrics(m_font);
   // Text is always drawn on the bottom line, and older lines scroll upward. For example, a height
   // of 100, descent 3 and leading 2 give a baseline of 95.
   m_baseline = dim.height - (m_fontMetrics.getMaxDescent()
      + m_fontMetrics.getLeading());
   m_xPos = m_fontMetrics.getLeading();
   m_textLen = m_text.length();
   m_textIdx = 0;
   m_typer = new Thread(this);
   m_typer.start();
   }

public synchronized void stop()
   {
   if (m_typer != null)
      {
      m_typer.stop();
      m_typer = null;
      }
   m_buffer = null;
   m_bGraphics = null;
   m_font = null;
   m_fontMetrics = null;
   }

public void destroy()
   {
   }

public void paint(Graphics g)
   {
   paintBuffer(g);
   }

/**
 * Overriding update skips AWT's background clear before paint, so the double buffer is copied
 * without flicker.
 */
public void update(Graphics g)
   {
   paint(g);
   }

public String getAppletInfo()
   {
   String name = "OpsTyper";
   String vendorStg = "Acme Applets Co.";
   String copyrightStg = "Copyright 1997 Acme Applets Co. All rights reserved.";

   return "Name: " + name + "\r\n" + "Author: " + vendorStg + "\r\n" + copyrightStg;
   }

public String[][] getParameterInfo()
   {
   String[][] info =
      {
      { PARAM_Text, "String", "Text to be typed (| is line break)" },
      { PARAM_Speed, "int", "Typing speed" },
      { PARAM_FontName, "String", "Font name for typed text" },
      { PARAM_FontSize, "int", "Font size for typed text" },
      { PARAM_ForeColor, "String", "Foreground color (\"0,0,0\" is black)" },
      { PARAM_BackColor, "String", "Background color (\"255,255,255\" is white)" }
      };

   return info;
   }

private Color colorFromStg(String strColor)
   {
   StringTokenizer st = new StringTokenizer(strColor, ",");
   // The value needs exactly three comma-separated tokens. A token with spaces or non-digits
   // throws NumberFormatException, and a value outside 0-255 makes Color throw
   // IllegalArgumentException.
   if (st.countTokens() != 3)
      {
      // default to red as an error indicator
      return Color.red;
      }
   Integer r = new Integer(st.nextToken());
   Integer g = new Integer(st.nextToken());
   Integer b = new Integer(st.nextToken());
   return new Color(r.intValue(), g.intValue(), b.intValue());
   }

/**
 * This shares its lock with updateBuffer, so a paint never copies a half-updated buffer. After
 * stop the buffer is null and nothing is drawn.
 */
private synchronized void paintBuffer(Graphics g)
   {
   if (m_buffer != null)
      {
      g.drawImage(m_buffer, 0, 0, null);
      }
   }

// YOU MUST CALL PAINT() AFTER EXECUTING THIS
private synchronized void updateBuffer()
   {
   // The index wraps to 0 at the end, so the text repeats forever. m_text is never empty because
   // init only accepts non-empty Text, so charAt here always has a character to read.
   if (m_textIdx == m_textLen)
      {
      m_textIdx = 0;
      }
   // create a character to paint
   Character c = new Character(m_text.charAt(m_textIdx));
   int charWidth = m_fontMetrics.charWidth(c.charValue());

   // determine if we need to create another line

   // first let's get the font's leading and the clipRegion's dimensions
   int fontLeading = m_fontMetrics.getLeading();
   Rectangle clipRegion = m_bGraphics.getClipRect();

   // we create a new line if
   // 1) it's a newline character
   // 2) our position is not at the beginning of a line AND
   //     a) we start a new word and we need to look
   //        ahead to decide.
   //     b) our current character plus our current width tells
   //        us we'd go over the edge if we drew our current character
   int newLineNeeded = 0;
   // m_xPos equal to the leading means the start of a line. No wrap is tested there, so a word
   // wider than the applet is still drawn, starting at the left margin.
   if (m_xPos != fontLeading)
      {
      // look ahead if this character starts a word (not the first
   // character (idx>0) and the previous character is a space)
      if (m_textIdx != 0
               && c.charValue() != '|'
               && c.charValue() != ' '
               && m_text.charAt(m_textIdx - 1) == ' ')
         {
         // start at line pos and find the next space, pipe or end
         // (whichever comes first).
         int nextSpace = m_text.indexOf(' ', m_textIdx);
         int nextPipe = m_text.indexOf('|', m_textIdx);
         int nextEnd = m_text.length();
         if (nextSpace != -1 && nextSpace < nextEnd) nextEnd = nextSpace;
         if (nextPipe != -1 && nextPipe < nextEnd) nextEnd = nextPipe;
         // substring from there up to that point
         String substr = m_text.substring(m_textIdx, nextEnd);

         // Wrap before the whole word if it would reach the right edge; an exact fit (>=) also
         // wraps. For example, with m_xPos 90, a word 15 wide and a clip width of 100, the line
         // breaks.
         if ((m_xPos + m_fontMetrics.stringWidth(substr))
                  >= clipRegion.x + clipRegion.width)
            {
            newLineNeeded = 1;
            }
         }
      else if (c.charValue() != ' ' && c.charValue() != '|'
               && ((m_xPos + charWidth)
                  >= clipRegion.x + clipRegion.width))
         {
         newLineNeeded = 1;
         }
      }
   // no use checking for wrap if we got a newline character first!
   if (c.charValue() == '|' || newLineNeeded != 0)
      {
      // copy the buffer up by the font height
      int height = m_fontMetrics.getMaxAscent()
               + m_fontMetrics.getMaxDescent()
               + m_fontMetrics.getLeading();
      // The buffer scrolls up one pixel per copy, repeated once per pixel of line height. For
      // example, ascent 10, descent 3 and leading 2 give 15 copies.
      for (int i = 0; i < height; i++)
         {
         m_bGraphics.copyArea(clipRegion.x,
            clipRegion.y + 1,
            clipRegion.width,
            clipRegion.height - 1,
            0,
            -1);
         }
      // On a width wrap m_textIdx is not advanced, so the same character is drawn at the line
      // start on the next pass.
      m_xPos = fontLeading;
      // if it's a |, then we'll pick up the next character on the next pass
      if (c.charValue() == '|')
         {
         m_textIdx++;
         }
      }
   else
      {
      // only draw if not a newline character
      m_bGraphics.drawString(c.toString(), m_xPos, m_baseline);
      m_xPos += charWidth;
      m_textIdx++;
      }
   }

public void run()
   {
   while (true)
   try
      {
      // The typer draws while it holds the lock that start and stop take, so their Thread.stop
      // can only reach it between characters, never inside AWT's drawing.
      synchronized (this)
         {
         updateBuffer();
         Graphics g = getGraphics();
         paint(g);
         g.dispose();
         }
      // m_speed is the delay in milliseconds between characters; a negative value makes sleep
      // throw.
      Thread.sleep(m_speed);
      }
   catch (InterruptedException ie)
     {
     stop();
     }
   }
}

/************************************************************************

GFLoadingBarBasic: basic loading bar (no members)

*************************************************************************/
public class GFLoadingBarBasic implements Constants , ConstantsTFC
{
}

public class Loader implements ImageConstants, Constants, ConstantsTFC, GameConstants, ImageGroups {
    static int m_nFilteredReanimStep;
    static int m_nFilteredReanimsRequired;

    static void updateCurrentTask() {
        int currentTask = GFLoader.getCurrentTask();
        if (currentTask == 0) {
            GFLoader.setTaskFinished();
        }
        if (currentTask == 1) {
            GFLoader.setTaskFinished();
        } else if (currentTask == 2) {
            LoadingBar.resetLoadingBar();
            if (!GameController.isInGameLoading) {
                setflagsForMainMenuImages();
            } else {
                GameController.isInGameLoading = false;
            }
            GFLoader.setTaskFinished();
        } else if (currentTask == 3) {
            ResManager.InitPre();
        } else if (currentTask == 4) {
            ResManager.Init();
        } else if (currentTask == 5) {
            ResManager.InitPost();
        } else if (currentTask == 6) {
            Game.startAppPostLoad();
            if (GFMain.m_bInitFinished && GFUIState.isUIActive()) {
                GFUIState.switchStateOrPerformAction(3, false, false);
            }
            GFLoader.setTaskFinished();
        } else if (currentTask == 7) {
            flagReanimsImgSetsToLoad();
            Reanim.preLoadReanimImageSets();
            GFLoader.setTaskFinished();
        } else if (currentTask == 8) {
            CrazyDave.bCheckForCrazyDave(GameController.m_nLevel, GameController.m_nGameMode);
            loadLevelImageSets(Reanim.m_lLevelImagesSet);
        } else if (currentTask == 9) {
            if (loadReanimsForCurrLevel()) {
                postLoadReanimImageSets();
                GFLoader.setTaskFinished();
            }
        } else if (currentTask == 10) {
            flagPlantReanimsImgSetsToLoad(true);
            Reanim.preLoadReanimImageSets();
            GFLoader.setTaskFinished();
        } else if (currentTask == 11) {
            loadLevelImageSets(Reanim.m_lLevelImagesSet);
        } else if (currentTask == 12) {
            SeedBank.createScaledSeedImages();
            if (loadSeedReanimsForLevel()) {
                postLoadReanimImageSets();
                GFLoader.setTaskFinished();
            }
        } else if (currentTask == 13) {
            GCanvasController.trashImages();
            ResManager.preLoadImageSets(398L, 50, 100);
            GFLoader.setTaskFinished();
        } else if (currentTask == 14) {
            PVZActions.loadMenuSet(true);
        } else if (currentTask == 15) {
            ResManager.postLoadImageSets(398L);
            GFLoader.setTaskFinished();
        } else if (currentTask == 16) {
            PVZActions.quitGameToMainMenuPostLoad();
            GFLoader.setTaskFinished();
        } else if (currentTask == 17) {
            ResManager.InitPre();
            setFlagsForGame();
            ResManager.preLoadImageSets(470L, 50, 100);
            GFLoader.setTaskFinished();
        } else if (currentTask == 18) {
            loadLevelImageSets(470L);
        } else if (currentTask == 19) {
            ResManager.postLoadImageSets(470L);
            GFLoader.setTaskFinished();
        } else if (currentTask == 20) {
            GCanvasController.createGameImages();
            GFLoader.setTaskFinished();
        } else if (currentTask == 21 && loadFilteredReanimsForLevel()) {
            if (CrazyDave.bCheckForCrazyDave(GameController.m_nLevel, 0)) {
                CrazyDave.initCrazyDave();
            }
            GFLoader.setTaskFinished();
        }
    }

    static void startLoadingStartApp() {
        GFLoader.beginLoading("\003\002\004\005\006", "\012\014UZd", false, 5000L);
    }

    static void startLoadingLoadLevel() {
        GFSoundManager.handleSoundEvent(5);
        GFLoader.beginLoading("\021\022\023\007\010\011\024\025\002", "\005<>ACUXbd", false, 5000L);
    }

    static void startLoadingPlants() {
        GFLoader.beginLoading("\012\013\014\025\002", "\012\036Pbd", false, 5000L);
    }

    static void startLoadingMainMenu() {
        long delay = 1000L;
        GFLoader.beginLoading("\015\016\017\020", "\012PZd", true, 0L);
    }

    static void loadLevelImageSets(long j) {
        ResManager.Init();
    }

    static void postLoadReanimImageSets() {
        ResManager.unLoadImageSets(Reanim.m_lLevelImagesSet & ~0x1d6L);
    }

    static void flagReanimsImgSetsToLoad() {
        int lastType = -1;
        Reanim.resetLoadingParams();
        for (int waveIndex = 0; waveIndex < ZombieController.m_nNumWaves; waveIndex += 1) {
            for (int zombieIndex = 0; zombieIndex < ZombieController.mZombiesInWave[waveIndex].length; zombieIndex += 1) {
                int zombieType = ZombieController.mZombiesInWave[waveIndex][zombieIndex];
                if (zombieType != -1) {
                    Reanim.flagReanimToBeLoaded("\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(zombieType), "\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(zombieType));
                    if (zombieType == 7) {
                        Reanim.flagReanimToBeLoaded("\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(10), "\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(10));
                    } else if (zombieType == 11) {
                        Reanim.flagReanimToBeLoaded("\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(19), "\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(19));
                    } else if (zombieType == 20) {
                        Reanim.flagReanimToBeLoaded("\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(21), "\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(21));
                        Reanim.flagReanimToBeLoaded("\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(22), "\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(22));
                        Reanim.flagReanimToBeLoaded("\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(11), "\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(11));
                        Reanim.flagReanimToBeLoaded("\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(19), "\000\000\000\000\004\000\001\002\005\006\003\007\011\012\013\014\015\000\017\010\020\021\022".charAt(19));
                    }
                }
            }
        }
        if (SeedPicker.getNumOfUnlockedSeeds() <= SeedBank.m_nCurrMaxSeeds || GModel.m_bConveyorLevel) {
            flagPlantReanimsImgSetsToLoad(false);
            if (GModel.m_bConveyorLevel) {
                Conveyor.createConveyorImgs(GCanvas.m_Graphics);
            }
            SeedBank.createScaledSeedImages();
        }
        CrazyDave.checkCrazyDaveReanim(GameController.m_nLevel);
    }

    static boolean loadReanimsForCurrLevel() {
        int step = 0;
        boolean calcLoadingSteps;
        if (GFLoader.tryLoadTaskStep(1)) {
            calcLoadingSteps = Reanim.calcLoadingSteps(9);
        } else {
            calcLoadingSteps = Reanim.loadNextStep();
        }
        return calcLoadingSteps;
    }

    static void flagPlantReanimsImgSetsToLoad(boolean resetLoading) {
        if (resetLoading) {
            Reanim.resetLoadingParams();
        }
        if (!SeedPicker.m_bPlantReanimsLoadedForLevel) {
            if (GameController.m_nLevel >= 40) {
                Reanim.flagReanimToBeLoaded(48, 53);
            }
            if (SeedPicker.m_nSeeds > 0) {
                int seedCount = 0;
                for (int slot = 0; slot < 7 && seedCount < SeedPicker.m_nSeeds; slot += 1) {
                    if (SeedPicker.isSeedAtIndex(slot)) {
                        int slotBase = slot * SeedPicker.SEED_PICKER_MAX_VALS;
                        short reanimId = (short) "1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(SeedPicker.SEED_PICKER_SELECTION[slotBase + SeedPicker.SEED_PICKER_SEED_TYPE]);
                        if (reanimId != 48 && reanimId >= 0) {
                            Reanim.flagReanimToBeLoaded(reanimId, "1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(SeedPicker.SEED_PICKER_SELECTION[slotBase + SeedPicker.SEED_PICKER_SEED_TYPE]));
                        }
                    }
                }
            } else {
                for (int index = 0; index < SeedPicker.UNLOCKED_SEED_TYPES.length && SeedPicker.UNLOCKED_SEED_TYPES[index] != -1; index++) {
                    short reanimId = (short) "1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(SeedPicker.UNLOCKED_SEED_TYPES[index]);
                    if (reanimId >= 0) {
                        Reanim.flagReanimToBeLoaded(reanimId, "1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(SeedPicker.UNLOCKED_SEED_TYPES[index]));
                    }
                }
            }
            SeedPicker.m_bPlantReanimsLoadedForLevel = true;
        }
    }

    static void flagReanimsAlwaysNeeded(boolean resetLoading) {
        if (resetLoading) {
            Reanim.resetLoadingParams();
        }
        Reanim.flagReanimToBeLoaded(14, -1);
    }

    static boolean loadSeedReanimsForLevel() {
        int step = 0;
        boolean calcLoadingSteps;
        if (GFLoader.tryLoadTaskStep(1)) {
            calcLoadingSteps = Reanim.calcLoadingSteps(12);
        } else {
            calcLoadingSteps = Reanim.loadNextStep();
        }
        return calcLoadingSteps;
    }

    static boolean loadFilteredReanimsForLevel() {
        if (!SeedPicker.m_bPlantReanimsLoadedForLevel) {
            return true;
        }
        boolean loaded = false;
        if (GFLoader.tryLoadTaskStep(1)) {
            Util.resetArray(SeedBank.SEED_SCALED_REQUIRED_REANIM_IDS, false);
            ReanimScaler.resetVars();
            m_nFilteredReanimStep = 2;
            m_nFilteredReanimsRequired = 0;
            if (SeedPicker.m_nSeeds > 0) {
                int seedCount = 0;
                for (int slot = 0; slot < 7 && seedCount < SeedPicker.m_nSeeds; slot++) {
                    if (SeedPicker.isSeedAtIndex(slot)) {
                        int slotBase = slot * SeedPicker.SEED_PICKER_MAX_VALS;
                        int seedType = SeedPicker.SEED_PICKER_SELECTION[slotBase + SeedPicker.SEED_PICKER_SEED_TYPE];
                        if (((short) "1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(seedType)) >= 0 && !SeedBank.SEED_SCALED_REQUIRED_REANIM_IDS[seedType]) {
                            SeedBank.SEED_SCALED_REQUIRED_REANIM_IDS[seedType] = true;
                            m_nFilteredReanimsRequired++;
                        }
                    }
                }
            } else {
                for (int index = 0; index < SeedPicker.UNLOCKED_SEED_TYPES.length && SeedPicker.UNLOCKED_SEED_TYPES[index] != -1; index++) {
                    int seedType = SeedPicker.UNLOCKED_SEED_TYPES[index];
                    if (((short) "1\024\025\"\033\"\"\035\027\026!\030$\031\032\034\036 \037#%&'()*+,-.0".charAt(SeedPicker.UNLOCKED_SEED_TYPES[index])) >= 0) {
                        SeedBank.SEED_SCALED_REQUIRED_REANIM_IDS[seedType] = true;
                        m_nFilteredReanimsRequired++;
                    }
                }
            }
            GFLoader.setCustomTaskSteps(m_nFilteredReanimsRequired + 1);
        } else if (GFLoader.tryLoadTaskStep(m_nFilteredReanimStep)) {
            int count = 0;
            int targetIndex = m_nFilteredReanimStep - 2;
            for (int index = 0; index < SeedBank.SEED_SCALED_REQUIRED_REANIM_IDS.length; index++) {
                if (SeedBank.SEED_SCALED_REQUIRED_REANIM_IDS[index]) {
                    if (count == targetIndex) {
                        SeedBank.createAlphaFilteredPlantableReanims(index);
                        m_nFilteredReanimStep++;
                        count++;
                        if (m_nFilteredReanimStep == m_nFilteredReanimsRequired + 2) {
                            loaded = true;
                        }
                        return loaded;
                    }
                    count++;
                }
            }
        }
        return loaded;
    }

    public static void setFlagsForGame() {
        setFlagsAlwaysNeededForGame();
        setPlantReanimFlags();
        setZombiesReanimFlags();
        setImageStatus(56, true);
        switch (GameController.m_nLevel) {
            case 0:
            case 1:
            case 2:
                setImageStatus(226, true);
                setImageStatus(223, true);
                setImageStatus(294, true);
                setImageStatus(40, true);
                setImageStatus(41, true);
                setImageStatus(42, true);
                setImageStatus(43, true);
                setImageStatus(44, true);
                setImageStatus(45, true);
                setImageStatus(293, true);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                setImageStatus(141, true);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                setImageStatus(553, true);
                setImageStatus(326, true);
                setImageStatus(325, true);
                setImageStatus(324, true);
                setImageStatus(149, true);
                setImageStatus(388, true);
                setImageStatus(60, true);
                setImageStatus(185, true);
                setImageStatus(83, true);
                setImageStatus(64, true);
                setImageStatus(222, true);
                setImageStatus(132, true);
                break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                setImageStatus(8, true);
                setImageStatus(326, true);
                setImageStatus(325, true);
                setImageStatus(324, true);
                setImageStatus(149, true);
                setImageStatus(388, true);
                setImageStatus(82, true);
                setImageStatus(174, true);
                setImageStatus(46, true);
                setImageStatus(64, true);
                setImageStatus(222, true);
                setImageStatus(132, true);
                setImageStatus(68, true);
                break;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                setImageStatus(104, true);
                setImageStatus(326, true);
                setImageStatus(325, true);
                setImageStatus(324, true);
                setImageStatus(149, true);
                setImageStatus(388, true);
                setImageStatus(470, true);
                setImageStatus(559, true);
                setImageStatus(46, true);
                setImageStatus(185, true);
                setImageStatus(83, true);
                setImageStatus(60, true);
                setImageStatus(64, true);
                setImageStatus(222, true);
                setImageStatus(132, true);
                setImageStatus(68, true);
                break;
            default:
                setImageStatus(39, true);
                break;
        }
        if (GameController.m_nLevel >= 40) {
            setImageStatus(395, true);
        } else {
            setImageStatus(236, true);
        }
        if (CrazyDave.bCheckForCrazyDave(GameController.m_nLevel, GameController.m_nGameMode)) {
            setFlagsForCrazyDave();
        }
        if (GModel.m_bConveyorLevel) {
            setImageStatus(286, true);
            setImageStatus(575, true);
            setImageStatus(49, true);
            setImageStatus(50, true);
            setImageStatus(268, true);
            setImageStatus(494, true);
        }
    }

    public static void setFlagsForCrazyDave() {
        setImageStatus(332, true);
        setImageStatus(573, true);
        setImageStatus(255, true);
        setImageStatus(181, true);
        setImageStatus(124, true);
        setImageStatus(443, true);
        setImageStatus(441, true);
        setImageStatus(440, true);
        setImageStatus(439, true);
        setImageStatus(120, true);
    }

    public static void setflagsForMainMenuImages() {
        setFlagsCommonForAll();
        setCurrImageStatus("\u0116\021\u00b4\u00ed\u022c\u0083\u01fe\u01ff\u0200\u0201\u0202\u01a9c", true);
        setCurrImageStatus("\u01c9\u01a5", true);
        if (AwardScreen.isTrophyEarned) {
            setImageStatus(444, true);
        }
    }

    public static void setFlagsAlwaysNeededForGame() {
        setFlagsCommonForAll();
        setCurrImageStatus("\u0216\u0217\u0218\u0219\u021a", true);
        setCurrImageStatus("\u01eb\u009e\u01a0\u01f6\u021f\u021e\u0236\u020d\u010e\u00e6\u0231", true);
        setCurrImageStatus("\u00cd\u011c\u008f\u00fd", true);
        setCurrImageStatus("z", true);
        setCurrImageStatus("\u00e6", true);
        setCurrImageStatus("BFGH\u0154IJKUVX\221opu\200\234\u00a1\u00a2\u00a4\u00c3\u00c6\u00d5\u00d6\u00d7\u00db\u00dc\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f7\u015f\u0160\u0161\u0162\u016b\u016f\u0170\u0171\u0172\u0173\u0174\u0182\u0187\u0144\225", true);
        setCurrImageStatus("\u0132\u0133\u0134\u0135", true);
        setImageStatus(144, true);
        setImageStatus(384, true);
        if (!GModel.m_bConveyorLevel && SeedPicker.getNumOfUnlockedSeeds() > SeedBank.m_nCurrMaxSeeds) {
            setCurrImageStatus("\u0176\u00bf\u016d\u0128\u00fe\u00ca\u019c\u01cf\u011a\u008b\u0117\u0097\u016b", true);
        }
    }

    public static void setFlagsCommonForAll() {
        setCurrImageStatus("\024\025\026\027\030\031\032\033\034", true);
        setCurrImageStatus("]\u015d\u01fb\u00fa\u013c\u01fca\u019f\u00b6\u01c8", true);
        setCurrImageStatus("\u0203\u0204\u0205\u0206\u02078\u014a", true);
        setCurrImageStatus("\u00e8", true);
        setCurrImageStatus("\u00ebw\u0085\u0195\"\u0240\u0098Z\007\u01b4\u01e8\u017c\u01f8\u0163\u016ar\u012b\u0114\u01f0\u0082\037\u0213\u0230\u0232\u0233\u0235\u0237\u0238\u0239\u023a\u023b\u023c\u023e\u0241\u0242\u0243\u0244\u0245\u0246\u0247\u0248\u0249`\u0218", true);
        if (!GFUIState.isUIActive() && GModel.m_bConveyorLevel) {
            loadConveyerLevelSeedPackets();
        } else {
            setCurrImageStatus("\u01c0\u0234\016\u019b\u019e\u0111\u01c1\u008a\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e", true);
        }
        setCurrImageStatus("f\u0164", true);
        setImageStatus(411, true);
    }

    public static void loadConveyerLevelSeedPackets() {
        int count = 0;
        for (int slot = 0; slot < 7 && count < SeedPicker.m_nSeeds; slot += 1) {
            if (SeedPicker.isSeedAtIndex(slot)) {
                setImageStatus((int) "\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(SeedPicker.SEED_PICKER_SELECTION[(SeedPicker.SEED_PICKER_MAX_VALS * slot) + SeedPicker.SEED_PICKER_SEED_TYPE]), true);
                count++;
            }
        }
        int nextLockedSeed = SeedPicker.getNextLockedSeed();
        if (nextLockedSeed != -1) {
            setImageStatus((int) "\u01c0\u0234\016\u019b\u019e\u0111\u01c1\212\u020c\u0124\u0211\u0179\u00d9\u00b7\u012a\u00e5\u0199l\u00cf\u01d9\u0220\u00b8\u00af\u01d1\u01dfN\u013e\u0196;\003\u015e".charAt(nextLockedSeed), true);
        } else if (GameController.m_nLevel == 49) {
            setImageStatus(444, true);
        }
    }

    public static void setPlantReanimFlags() {
        if (IsPlantAvailable(3) || IsPlantAvailable(5)) {
            setCurrImageStatus("\u0136\u014e\u014f\u0150", true);
            setImageStatus(340, true);
            setImageStatus(360, true);
        }
        if (IsPlantAvailable(6)) {
            setCurrImageStatus("\u0136\u0150", true);
            setImageStatus(267, true);
            setImageStatus(382, true);
        }
        if (IsPlantAvailable(0)) {
            setCurrImageStatus("\u0136\u0167", true);
        }
        if (IsPlantAvailable(1)) {
            setCurrImageStatus("\u0138", true);
        }
        if (IsPlantAvailable(2)) {
            setCurrImageStatus("\u0136\u013a\u0137", true);
        }
        if (IsPlantAvailable(4)) {
            setCurrImageStatus("\u0142", true);
        }
        if (IsPlantAvailable(9)) {
            setCurrImageStatus("\u0136\u013b", true);
        }
        if (IsPlantAvailable(7)) {
            setCurrImageStatus("\u0147", true);
            setCurrImageStatus("", true);
            setCurrImageStatus("", true);
        }
        if (IsPlantAvailable(12)) {
            setImageStatus(193, true);
            setImageStatus(459, true);
            setImageStatus(159, true);
            setCurrImageStatus("", true);
        }
        if (IsPlantAvailable(13)) {
            setImageStatus(234, true);
        }
        if (IsPlantAvailable(8)) {
            setCurrImageStatus("\u013d", true);
            setImageStatus(98, true);
            setImageStatus(79, true);
            setImageStatus(136, true);
        }
        if (IsPlantAvailable(10)) {
            setCurrImageStatus("\u0136\u014d", true);
        }
        if (IsPlantAvailable(11)) {
            setCurrImageStatus("\u013f", true);
        }
        if (IsPlantAvailable(14)) {
            setCurrImageStatus("\u0136\u0141", true);
        }
        if (IsPlantAvailable(15)) {
            setCurrImageStatus("\u0143", true);
        }
        if (IsPlantAvailable(16)) {
            setCurrImageStatus("\u0136\u0148", true);
            setImageStatus(360, true);
        }
        if (IsPlantAvailable(17)) {
            setCurrImageStatus("\u0136\u014b", true);
        }
        if (IsPlantAvailable(19)) {
            setImageStatus(145, true);
            setImageStatus(275, true);
            setImageStatus(209, true);
        }
        if (IsPlantAvailable(18)) {
            setCurrImageStatus("\u0136\u0149", true);
            setImageStatus(360, true);
        }
        if (IsPlantAvailable(20)) {
            setCurrImageStatus("\u0136\u0153", true);
        }
        if (IsPlantAvailable(21)) {
            setCurrImageStatus("\u0136\u0155", true);
        }
        if (IsPlantAvailable(22)) {
            setCurrImageStatus("\u0136\u0156\u0137", true);
        }
        if (IsPlantAvailable(23)) {
            setCurrImageStatus("\u0136\u0157", true);
        }
        if (IsPlantAvailable(24)) {
            setCurrImageStatus("\u0158", true);
        }
        if (IsPlantAvailable(25)) {
            setCurrImageStatus("\u0136\u0159", true);
        }
        if (IsPlantAvailable(26)) {
            setCurrImageStatus("\u0136\u015a", true);
            setImageStatus(206, true);
            setImageStatus(383, true);
            setImageStatus(10, true);
        }
        if (IsPlantAvailable(27)) {
            setCurrImageStatus("\u0136\u015b", true);
            setImageStatus(313, true);
        }
        if (IsPlantAvailable(28)) {
            setCurrImageStatus("\u0136\u015c", true);
        }
        if (IsPlantAvailable(29)) {
            setImageStatus(500, true);
        }
        if (IsPlantAvailable(30)) {
            setImageStatus(95, true);
        }
    }

    public static void setZombiesReanimFlags() {
        setCurrImageStatus("\u0100\u0101\u0102\u0103\u0104\u0105\u0106\u0107\u0108\u0109\u010a\u010f\u0110\u0112\u016c\u0115\u0118\u0119\u011b\u011d\u011f\u0120\u0121\u0122\u0123\u0127\u0129\u016e\u012c\u012d\u012e\u012f\u0130\u0131", true);
        setCurrImageStatus("", "\000\000\000\000\001\001\001\000\001\001\000\000\000\001\000\000\000\000\000\000\000\000\000\001\000\000\000\000\001\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001".charAt(GameController.m_nLevel) == '\u0001');
        setCurrImageStatus("", "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\001\000\001\001\000\000\000\000\001\000\000\000\000\001\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(GameController.m_nLevel) == '\u0001');
        setCurrImageStatus("", "\000\000\000\000\000\000\000\000\000\000\001\001\000\000\001\000\001\000\000\001\000\000\000\000\000\000\001\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(GameController.m_nLevel) == '\u0001');
        boolean levelFlag = "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\001\001\000\000\000\000\000\000\000\001\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000".charAt(GameController.m_nLevel) == '\u0001';
        setCurrImageStatus("", levelFlag);
        setCurrImageStatus("", levelFlag);
        setCurrImageStatus("", "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\001\000\000\000\000\000\001\000\001\000\000\000\000\000\000\000\000\000\000".charAt(GameController.m_nLevel) == '\u0001');
        levelFlag = "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\001\001\001\001".charAt(GameController.m_nLevel) == '\u0001';
        setCurrImageStatus("", levelFlag);
        setCurrImageStatus("", levelFlag);
        levelFlag = "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\000\001\001\000\000\001\001\001".charAt(GameController.m_nLevel) == '\u0001';
        setCurrImageStatus("", levelFlag);
        setImageStatus(547, levelFlag);
        setCurrImageStatus("", "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\000\001\000\001\000\001\001".charAt(GameController.m_nLevel) == '\u0001');
        setCurrImageStatus("", "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\001\000\001\001\000\000\000\000\000\000\000\000\000\000".charAt(GameController.m_nLevel) == '\u0001');
        setCurrImageStatus("", "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\001\000\000\001\001\000\000\000\000\000\000\000\000\000\000\000".charAt(GameController.m_nLevel) == '\u0001');
        setCurrImageStatus("", "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\001\000\000\000\001\001\000\001\000\000\000\000\000\000\000\000\000\000".charAt(GameController.m_nLevel) == '\u0001');
        setCurrImageStatus("", "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001\001\001\001\001\001\001\001\001\000\000\000\000\000\000\000\000\001\000\000\000\000\000\000\000\000\000\000\000".charAt(GameController.m_nLevel) == '\u0001');
        levelFlag = "\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\000\001".charAt(GameController.m_nLevel) == '\u0001';
        setCurrImageStatus("", levelFlag);
        setCurrImageStatus("", levelFlag);
        setCurrImageStatus("", levelFlag);
    }

    public static void setCurrImageStatus(String names, boolean status) {
        for (int index = 0; index < names.length(); index++) {
            setImageStatus((int) names.charAt(index), status);
        }
    }

    public static void setImageStatus(int imageIndex, boolean status) {
        if (!ImageManager.m_ImageIndex[imageIndex]) {
            ImageManager.m_ImageIndex[imageIndex] = status;
        }
    }

    public static boolean IsPlantAvailable(int plantType) {
        if (plantType == 30) {
            if (GameController.m_nLevel >= 40) {
                return true;
            }
            return false;
        }
        if (GModel.m_bConveyorLevel) {
            int seedCount = 0;
            for (int slot = 0; slot < 7 && seedCount < SeedPicker.m_nSeeds; slot += 1) {
                if (SeedPicker.isSeedAtIndex(slot)) {
                    if (plantType == SeedPicker.SEED_PICKER_SELECTION[(SeedPicker.SEED_PICKER_MAX_VALS * slot) + SeedPicker.SEED_PICKER_SEED_TYPE]) {
                        return true;
                    }
                    seedCount++;
                }
            }
        } else {
            int index = 0;
            while (index < SeedPicker.UNLOCKED_SEED_TYPES.length) {
                if (SeedPicker.UNLOCKED_SEED_TYPES[index] == plantType) {
                    if (GameController.m_nLevel < 20 || GameController.m_nLevel >= 30) {
                        if (GameController.m_nLevel >= 40 && SeedPicker.isRooftopSeedOff(plantType)) {
                            return false;
                        }
                        return true;
                    } else if (plantType >= 21 && plantType <= 28) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    index++;
                }
            }
        }
        return false;
    }
}
